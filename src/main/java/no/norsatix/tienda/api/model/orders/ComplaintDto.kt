package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What may be complained about in an order: per product its reasons and the quantities that can
 * still be complained about, the text and photo asked for, and the refund options offered.
 */
@Serializable
data class ComplaintOptionsDto(
    val items: List<ComplaintItemDto> = emptyList(),
    @SerialName("text_prompt")
    val textPrompt: TextPromptDto,
    @SerialName("text_requirement")
    val textRequirement: RequirementDto = RequirementDto.Optional,
    @SerialName("image_requirement")
    val imageRequirement: RequirementDto = RequirementDto.Optional,
    @SerialName("refund_options")
    val refundOptions: List<RefundOptionDto> = emptyList(),
)

@Serializable
data class ComplaintItemDto(
    @SerialName("product_id")
    val productId: Int,
    val name: String = "",
    val image: String = "",
    val reasons: List<ComplaintReasonDto> = emptyList(),
    val quantities: List<Int> = emptyList(),
)

@Serializable
data class ComplaintReasonDto(val id: String, val title: String)

@Serializable
data class TextPromptDto(
    val title: String,
    @SerialName("help_text")
    val helpText: String = "",
    val placeholder: String = "",
    @SerialName("missing_validation_error")
    val missingValidationError: String,
)

/** [type] is `refund_payment` or `issue_coupon`. */
@Serializable
data class RefundOptionDto(val type: String, val title: String, val description: String? = null)

/** A photo for a complaint, its JPEG bytes in base64. */
@Serializable
data class ComplaintImageUploadDto(
    @SerialName("order_number")
    val orderNumber: String,
    @SerialName("product_id")
    val productId: Int,
    val image: String,
)

@Serializable
data class ComplaintImageDto(val id: String)

@Serializable
data class ComplaintSubmitDto(
    @SerialName("refund_type")
    val refundType: String,
    val items: List<ComplaintSubmitItemDto>,
)

@Serializable
data class ComplaintSubmitItemDto(
    @SerialName("product_id")
    val productId: Int,
    val reason: String,
    val quantity: Int,
    val text: String? = null,
    @SerialName("image_id")
    val imageId: String? = null,
)

/** The filed complaint: its id and the message for the customer. */
@Serializable
data class ComplaintReceiptDto(val id: String, val message: String)
