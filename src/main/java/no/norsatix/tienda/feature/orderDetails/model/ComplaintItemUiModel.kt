package no.norsatix.tienda.feature.orderDetails.model

/**
 * One product of an order in the complaint screens: first only whether it is picked, then the
 * reason, quantity, text and photo given for it, with what the shop asks for each.
 */
data class ComplaintItemUiModel(
    val productId: Int,
    val name: String,
    val image: String,
    val isSelected: Boolean = false,
    val reasons: List<ComplaintReason> = emptyList(),
    val quantities: List<ComplaintQuantity> = emptyList(),
    val selectedReason: ComplaintReason? = null,
    val selectedQuantity: ComplaintQuantity? = null,
    val text: String = "",
    val textPrompt: TextPrompt? = null,
    val textRequirement: Requirement = Requirement.None,
    val textError: String? = null,
    val imageRequirement: Requirement = Requirement.None,
    val imageState: ComplaintImageUiModel = ComplaintImageUiModel.Idle,
    val imageError: String? = null,
)

/** A way the complaint can be refunded, as the shop offers it. */
data class RefundOptionUiModel(
    val type: RefundType,
    val title: String,
    val description: String?,
)
