package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.ComplaintImageDto
import no.norsatix.tienda.api.model.orders.ComplaintImageUploadDto
import no.norsatix.tienda.api.model.orders.ComplaintOptionsDto
import no.norsatix.tienda.api.model.orders.ComplaintReceiptDto
import no.norsatix.tienda.api.model.orders.ComplaintSubmitDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints of order complaints: what the products picked may be complained about, a photo's
 * upload (its id goes with the complaint) and the complaint itself.
 */
interface ComplaintApi {

    /** [productIds]: the products picked, comma separated. */
    @GET(COMPLAINTS_AUTHORITY)
    suspend fun getComplaintOptions(
        @Path(ORDER_NUMBER) orderNumber: String,
        @Query("product_ids") productIds: String,
    ): NetworkResponse<ComplaintOptionsDto, ErrorApiResponseDto>

    @POST(IMAGES_AUTHORITY)
    suspend fun uploadImage(@Body image: ComplaintImageUploadDto): NetworkResponse<ComplaintImageDto, ErrorApiResponseDto>

    /** An error body lists a title and then a message. */
    @POST(COMPLAINTS_AUTHORITY)
    suspend fun submitComplaint(
        @Path(ORDER_NUMBER) orderNumber: String,
        @Body complaint: ComplaintSubmitDto,
    ): NetworkResponse<ComplaintReceiptDto, ErrorApiResponseDto>

    private companion object {
        private const val ORDER_NUMBER = "orderNumber"
        private const val COMPLAINTS_AUTHORITY = "/api/v1/orders/{$ORDER_NUMBER}/complaints/"
        private const val IMAGES_AUTHORITY = "/api/v1/complaints/images/"
    }
}
