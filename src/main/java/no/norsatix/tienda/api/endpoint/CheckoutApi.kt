package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.product.ProductPaginatedResultWrapperDto

/**
 * Endpoints of the checkout.
 */
interface CheckoutApi {

    /** The products recommended before checkout. */
    @Mz0("/api/v1/checkout/recommendations/")
    suspend fun getRecommendations(): NetworkResponse<ProductPaginatedResultWrapperDto, String>
}
