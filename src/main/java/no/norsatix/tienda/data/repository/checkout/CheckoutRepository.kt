package no.norsatix.tienda.data.repository.checkout

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.CheckoutApi
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService

/**
 * The checkout of the user's cart.
 */
class CheckoutRepository(
    private val checkoutApi: CheckoutApi,
    private val cartService: CartService,
) {
    /** The products recommended before checkout. */
    suspend fun getRecommendations(): DataResult<List<ProductDto>> =
        checkoutApi.getRecommendations().mapResultTo(
            failure = { DataResult.Error(it.toException()) },
            success = { DataResult.Success(it.results) },
        )
}
