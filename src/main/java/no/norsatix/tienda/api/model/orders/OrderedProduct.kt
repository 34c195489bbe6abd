package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.DiscountDto
import no.norsatix.tienda.api.model.product.PromotionDto

/**
 * One product line of an order. grossAmount is the line total, so the unit price is grossAmount /
 * quantity. uncreditedQuantity is how much of it has not been credited yet, which is what may
 * still be removed.
 */
@Serializable
data class OrderedProduct(
    @SerialName("product_id")
    val productId: Int,
    @SerialName("product_image")
    val productImage: String = "",
    val description: String = "",
    val quantity: Double = 0.0,
    @SerialName("vat_text")
    val vatText: String? = null,
    @SerialName("gross_amount")
    val grossAmount: Double = 0.0,
    val currency: String? = null,
    val discount: DiscountDto? = null,
    val promotion: PromotionDto? = null,
    val labels: List<OrderedProductLabel> = emptyList(),
    @SerialName("can_file_order_complaint")
    val canFileOrderComplaint: Boolean = false,
    @SerialName("uncredited_quantity")
    val uncreditedQuantity: Double? = null,
    @SerialName("eligible_for_removal")
    val eligibleForRemoval: Boolean = false,
    @SerialName("entire_quantity_removal_only")
    val entireQuantityRemovalOnly: Boolean = false,
)
