package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.cart.CartValidationResult
import no.norsatix.tienda.api.model.product.CartTrackingProduct

/**
 * Endpoints of the cart. Every change answers with the whole cart as it is after the change.
 */
interface CartApi {
    @Mz0(CART_AUTHORITY)
    suspend fun getCart(): NetworkResponse<CartDto, String>

    /**
     * Each item's quantity is added to what the cart holds; a negative quantity takes items out.
     */
    @sy1(CART_ITEMS_AUTHORITY)
    suspend fun changeItems(@mu items: List<CartItemToAddDto>): NetworkResponse<CartDto, String>

    /**
     * Adds every product of the list [listId], carrying the list's tracking.
     */
    @sy1(CART_LIST_AUTHORITY)
    suspend fun addList(
        @EC1(LIST_ID) listId: Int,
        @mu trackingProduct: CartTrackingProduct,
    ): NetworkResponse<CartDto, String>

    /**
     * Takes out what the list [listId] added; section names where that was done.
     */
    @sy1(CART_LIST_REMOVE_AUTHORITY)
    suspend fun removeList(
        @EC1(LIST_ID) listId: Int,
        @gO1("section") section: String,
        @mu trackingProduct: CartTrackingProduct,
    ): NetworkResponse<CartDto, String>

    @Mz0(CART_VALIDATE_AUTHORITY)
    suspend fun validateCart(): NetworkResponse<CartValidationResult, String>

    private companion object {
        private const val LIST_ID = "listId"

        private const val CART_AUTHORITY = "/api/v1/cart/"
        private const val CART_ITEMS_AUTHORITY = "${CART_AUTHORITY}items/"
        private const val CART_LIST_AUTHORITY = "${CART_AUTHORITY}lists/{$LIST_ID}/"
        private const val CART_LIST_REMOVE_AUTHORITY = "${CART_AUTHORITY}lists/{$LIST_ID}/remove/"
        private const val CART_VALIDATE_AUTHORITY = "${CART_AUTHORITY}validate/"
    }
}
