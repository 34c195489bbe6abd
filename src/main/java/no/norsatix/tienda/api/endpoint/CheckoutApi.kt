package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.product.ProductPaginatedResultWrapperDto
import retrofit2.http.GET

/**
 * Endpoints of the checkout.
 */
interface CheckoutApi {

    /** The products recommended before checkout. */
    @GET("/api/v1/checkout/recommendations/")
    suspend fun getRecommendations(): NetworkResponse<ProductPaginatedResultWrapperDto, String>
}
