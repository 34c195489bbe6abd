package no.norsatix.tienda.data.usecase.complaints

import no.norsatix.tienda.api.model.orders.ComplaintOptionsDto
import no.norsatix.tienda.api.model.orders.ComplaintSubmitDto
import no.norsatix.tienda.api.model.orders.ComplaintSubmitItemDto
import no.norsatix.tienda.api.model.orders.RequirementDto
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.complaints.ComplaintRepository
import no.norsatix.tienda.feature.orderDetails.model.ComplaintImageUiModel
import no.norsatix.tienda.feature.orderDetails.model.ComplaintItemUiModel
import no.norsatix.tienda.feature.orderDetails.model.ComplaintQuantity
import no.norsatix.tienda.feature.orderDetails.model.ComplaintReason
import no.norsatix.tienda.feature.orderDetails.model.RefundOptionUiModel
import no.norsatix.tienda.feature.orderDetails.model.RefundType
import no.norsatix.tienda.feature.orderDetails.model.Requirement
import no.norsatix.tienda.feature.orderDetails.model.TextPrompt

/**
 * Filing a complaint about an order. Registered as a single, so the complaint screens share it:
 * the reasons step loads what may be complained about and leaves its [items] here, the refund step
 * picks one of the [refundOptions] and submits.
 */
class ComplaintUseCase(
    private val complaintRepository: ComplaintRepository,
) {
    var orderNumber: String = ""
        private set

    /** The products of the complaint as the reasons step left them. */
    var items: List<ComplaintItemUiModel> = emptyList()

    var refundOptions: List<RefundOptionUiModel> = emptyList()
        private set

    /** What [productIds] of [orderNumber] may be complained about, each with the first reason and quantity picked. */
    suspend fun getComplaintItems(orderNumber: String, productIds: List<String>): DataResult<List<ComplaintItemUiModel>> {
        this.orderNumber = orderNumber
        return complaintRepository.getComplaintOptions(orderNumber, productIds).mapSuccess { options ->
            refundOptions = options.refundOptions.mapNotNull { option ->
                refundType(option.type)?.let { RefundOptionUiModel(it, option.title, option.description) }
            }
            options.toItems().also { items = it }
        }
    }

    /** Uploads a photo of [productId]; its id on the server. */
    suspend fun uploadImage(productId: Int, jpeg: ByteArray): DataResult<String> =
        complaintRepository.uploadImage(orderNumber, productId, jpeg)

    /** Files the complaint of [items], refunded as [refundType]; the shop's message about it. */
    suspend fun submit(refundType: RefundType): DataResult<String> =
        complaintRepository.submitComplaint(
            orderNumber,
            ComplaintSubmitDto(
                refundType = WIRE_NAMES.getValue(refundType),
                items = items.map { item ->
                    ComplaintSubmitItemDto(
                        productId = item.productId,
                        reason = item.selectedReason?.id.orEmpty(),
                        quantity = item.selectedQuantity?.quantity ?: 0,
                        text = item.text.takeIf { it.isNotBlank() },
                        imageId = (item.imageState as? ComplaintImageUiModel.ComplaintImageSuccessUiModel)?.serverImageId,
                    )
                },
            ),
        )

    private fun ComplaintOptionsDto.toItems(): List<ComplaintItemUiModel> {
        val prompt = TextPrompt(textPrompt.title, textPrompt.helpText, textPrompt.placeholder, textPrompt.missingValidationError)
        return items.map { item ->
            val reasons = item.reasons.map { ComplaintReason(it.id, it.title) }
            val quantities = item.quantities.map { ComplaintQuantity(it) }
            ComplaintItemUiModel(
                productId = item.productId,
                name = item.name,
                image = item.image,
                isSelected = true,
                reasons = reasons,
                quantities = quantities,
                selectedReason = reasons.firstOrNull(),
                selectedQuantity = quantities.firstOrNull(),
                textPrompt = prompt,
                textRequirement = textRequirement.toRequirement(),
                imageRequirement = imageRequirement.toRequirement(),
            )
        }
    }

    private fun RequirementDto.toRequirement() = when (this) {
        RequirementDto.Always -> Requirement.Mandatory
        RequirementDto.Optional -> Requirement.Optional
        RequirementDto.Never -> Requirement.None
    }

    private fun refundType(wireName: String) = WIRE_NAMES.entries.firstOrNull { it.value == wireName }?.key

    private companion object {
        val WIRE_NAMES = mapOf(RefundType.RefundPayment to "refund_payment", RefundType.IssueCoupon to "issue_coupon")
    }
}
