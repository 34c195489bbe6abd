package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.sy1
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.ComplaintImageDto
import no.norsatix.tienda.api.model.orders.ComplaintImageUploadDto
import no.norsatix.tienda.api.model.orders.ComplaintOptionsDto
import no.norsatix.tienda.api.model.orders.ComplaintReceiptDto
import no.norsatix.tienda.api.model.orders.ComplaintSubmitDto

/**
 * Endpoints of order complaints: what the products picked may be complained about, a photo's
 * upload (its id goes with the complaint) and the complaint itself.
 */
interface ComplaintApi {

    /** [productIds]: the products picked, comma separated. */
    @Mz0(COMPLAINTS_AUTHORITY)
    suspend fun getComplaintOptions(
        @EC1(ORDER_NUMBER) orderNumber: String,
        @gO1("product_ids") productIds: String,
    ): NetworkResponse<ComplaintOptionsDto, ErrorApiResponseDto>

    @sy1(IMAGES_AUTHORITY)
    suspend fun uploadImage(@mu image: ComplaintImageUploadDto): NetworkResponse<ComplaintImageDto, ErrorApiResponseDto>

    /** An error body lists a title and then a message. */
    @sy1(COMPLAINTS_AUTHORITY)
    suspend fun submitComplaint(
        @EC1(ORDER_NUMBER) orderNumber: String,
        @mu complaint: ComplaintSubmitDto,
    ): NetworkResponse<ComplaintReceiptDto, ErrorApiResponseDto>

    private companion object {
        private const val ORDER_NUMBER = "orderNumber"
        private const val COMPLAINTS_AUTHORITY = "/api/v1/orders/{$ORDER_NUMBER}/complaints/"
        private const val IMAGES_AUTHORITY = "/api/v1/complaints/images/"
    }
}
