/*
 * Wraps the complaint endpoints for the items of an order: fetching the options for chosen
 * products, uploading a photo as Base64 text, and filing the complaint. Every call returns a
 * DataResult built by one shared mapper, which turns a failure into an error carrying the server's
 * message when there is one.
 */
package no.norsatix.tienda.data.repository.complaints

import android.util.Base64
import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ComplaintApi
import no.norsatix.tienda.api.endpoint.OrdersApi
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.ComplaintImageUploadDto
import no.norsatix.tienda.api.model.orders.ComplaintOptionsDto
import no.norsatix.tienda.api.model.orders.ComplaintSubmitDto
import no.norsatix.tienda.data.model.DataResult

/**
 * Complaints about the items of a delivered order.
 */
class ComplaintRepository(
    private val complaintApi: ComplaintApi,
    private val ordersApi: OrdersApi,
) {

    /**
     * The product ids travel as one comma-separated string, so ["12", "40"] becomes "12,40"; the
     * options come back unchanged.
     */
    suspend fun getComplaintOptions(orderNumber: String, productIds: List<String>): DataResult<ComplaintOptionsDto> =
        complaintApi.getComplaintOptions(orderNumber, productIds.joinToString(",")).toDataResult { it }

    /** Uploads the JPEG [jpeg]; its id on the server. */
    suspend fun uploadImage(orderNumber: String, productId: Int, jpeg: ByteArray): DataResult<String> =
        complaintApi.uploadImage(ComplaintImageUploadDto(orderNumber, productId, Base64.encodeToString(jpeg, Base64.NO_WRAP)))
            .toDataResult { it.id }

    /** Files the complaint; the shop's message about it. */
    suspend fun submitComplaint(orderNumber: String, complaint: ComplaintSubmitDto): DataResult<String> =
        complaintApi.submitComplaint(orderNumber, complaint).toDataResult { it.message }

    /** An API error's description is the message its body lists last. */
    private inline fun <T, R> NetworkResponse<T, *>.toDataResult(map: (T) -> R): DataResult<R> = mapResultTo({ failure ->
        val body = (failure.errorResponse as? NetworkErrorResponse.ApiError)?.body as? ErrorApiResponseDto
        // The description is null when the failure is not an API error, its body is not an
        // ErrorApiResponseDto, or its error list is null or empty.
        DataResult.Error(failure.toException(), body?.errorList?.lastOrNull())
    }, { DataResult.Success(map(it)) })
}
