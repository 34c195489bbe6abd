package no.norsatix.tienda.data.repository.cart

import android.util.Log
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.CartApi
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.cart.CartValidationResult
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.util.ConnectionService
import no.norsatix.tienda.data.repository.base.logger.Logger
import timber.log.Timber

/**
 * The cart on the server. Each call answers with the whole cart after it, or null when the call
 * failed, in which case the cart known before still stands.
 */
class CartDataSource(
    private val cartApi: CartApi,
    private val connectionService: ConnectionService,
    private val logger: Logger,
) {
    suspend fun fetchCart(): CartDto? {
        if (!connectionService.isConnected()) {
            logger.log(Log.INFO, TAG, "No network: the cart is not loaded")
            return null
        }
        return cartApi.getCart().mapResultTo(
            failure = { onCartFetchFailure(it) },
            success = { it },
        )
    }

    /**
     * Adds each item's quantity to the cart; negative quantities take items out.
     */
    suspend fun changeItems(items: List<CartItemToAddDto>): CartDto? =
        cartApi.changeItems(items).mapResultTo(
            failure = { onCartUpdateFailure(it) },
            success = { it },
        )

    suspend fun addList(listId: Int, trackingProduct: CartTrackingProduct): CartDto? =
        cartApi.addList(listId, trackingProduct).mapResultTo(
            failure = { onCartUpdateFailure(it) },
            success = { it },
        )

    suspend fun removeList(listId: Int, section: String, trackingProduct: CartTrackingProduct): CartDto? =
        cartApi.removeList(listId, section, trackingProduct).mapResultTo(
            failure = { onCartUpdateFailure(it) },
            success = { it },
        )

    /**
     * A validation that did not reach an answer does not let the cart through.
     */
    suspend fun validateCart(): CartValidationResult =
        cartApi.validateCart().mapResultTo(
            failure = {
                Timber.e(it.toException(), "Failed to validate the cart")
                CartValidationResult(isValid = false)
            },
            success = { it },
        )

    companion object {
        private const val TAG = "Cart"

        fun onCartFetchFailure(failure: NetworkResponse.Failure): CartDto? {
            Timber.e(failure.toException(), "Failed to load the cart")
            return null
        }

        fun onCartUpdateFailure(failure: NetworkResponse.Failure): CartDto? {
            Timber.e(failure.toException(), "Failed to change the cart")
            return null
        }
    }
}
