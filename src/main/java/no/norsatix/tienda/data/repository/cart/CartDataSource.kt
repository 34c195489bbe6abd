package no.norsatix.tienda.data.repository.cart

import android.util.Log
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.CartApi
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.cart.CartValidationResult
import no.norsatix.tienda.api.model.cart.CountryOfOriginDto
import no.norsatix.tienda.api.model.product.ProductDto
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
    suspend fun fetchCart(grouping: String? = null): CartDto? {
        if (!connectionService.isConnected()) {
            logger.log(Log.INFO, TAG, "No network: the cart is not loaded")
            return null
        }
        return cartApi.getCart(grouping).mapResultTo(
            failure = { CartFlowMapper(this, 0).invoke(it) as CartDto? },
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

    /**
     * Claims the coupon [code]: the cart after it, or the reason the server gave for refusing it
     * (null when it gave none).
     */
    suspend fun claimCoupon(code: String): Pair<CartDto?, String?> =
        cartApi.claimCoupon(mapOf("code" to code)).mapResultTo(
            failure = { onCartUpdateFailure(it) to it.serverMessage() },
            success = { it to null },
        )

    /** The products that may replace [productId] in the cart; null when they could not be loaded. */
    suspend fun getAlternatives(productId: Int): List<ProductDto>? =
        cartApi.getAlternatives(productId).mapResultTo(failure = { null }, success = { it.results })

    suspend fun getCountryOfOrigin(): CountryOfOriginDto? =
        cartApi.getCountryOfOrigin().mapResultTo(failure = { null }, success = { it })

    companion object {
        private const val TAG = "Cart"

        /** The "error" text of the server's error body, when it sent one. */
        private fun NetworkResponse.Failure.serverMessage(): String? =
            ((errorResponse as? NetworkErrorResponse.ApiError)?.body as? String)?.let { body ->
                runCatching { Json.parseToJsonElement(body).jsonObject["error"]?.jsonPrimitive?.content }.getOrNull()
            }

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

/**
 * The lambdas of the cart's loading that CartFlowMapper runs: a failed load, and whether the
 * cart's active grouping (as the server names it) is a [CartGroupType].
 */
object `CartDataSource$cloudFlow$1` {
    @JvmStatic
    fun handleFailure(dataSource: CartDataSource, failure: NetworkResponse.Failure): CartDto? =
        CartDataSource.onCartFetchFailure(failure)

    @JvmStatic
    fun mapGroupType(activeGrouping: String, type: CartGroupType): Boolean = activeGrouping.equals(type.name, ignoreCase = true)
}
