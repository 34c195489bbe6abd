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
import no.norsatix.tienda.api.model.cart.CountryOfOriginDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.product.ProductPaginatedResultWrapperDto

/**
 * Endpoints of the cart. Every change answers with the whole cart as it is after the change.
 */
interface CartApi {
    /**
     * [grouping] ("collection" or "category") changes how the cart groups its rows from now on; null keeps
     * the grouping it has.
     */
    @Mz0(CART_AUTHORITY)
    suspend fun getCart(@gO1("grouping") grouping: String? = null): NetworkResponse<CartDto, String>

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

    /** Claims the coupon whose code is the body's "code"; an invalid code answers an error. */
    @sy1(CART_COUPONS_AUTHORITY)
    suspend fun claimCoupon(@mu code: Map<String, String>): NetworkResponse<CartDto, String>

    /** The products that may replace [productId] in the cart. */
    @Mz0(CART_ALTERNATIVES_AUTHORITY)
    suspend fun getAlternatives(@EC1(PRODUCT_ID) productId: Int): NetworkResponse<ProductPaginatedResultWrapperDto, String>

    /** The fruit and vegetables in the cart with their country of origin. */
    @Mz0(CART_COUNTRY_OF_ORIGIN_AUTHORITY)
    suspend fun getCountryOfOrigin(): NetworkResponse<CountryOfOriginDto, String>

    private companion object {
        private const val LIST_ID = "listId"
        private const val PRODUCT_ID = "productId"

        private const val CART_AUTHORITY = "/api/v1/cart/"
        private const val CART_ITEMS_AUTHORITY = "${CART_AUTHORITY}items/"
        private const val CART_LIST_AUTHORITY = "${CART_AUTHORITY}lists/{$LIST_ID}/"
        private const val CART_LIST_REMOVE_AUTHORITY = "${CART_AUTHORITY}lists/{$LIST_ID}/remove/"
        private const val CART_VALIDATE_AUTHORITY = "${CART_AUTHORITY}validate/"
        private const val CART_COUPONS_AUTHORITY = "${CART_AUTHORITY}coupons/"
        private const val CART_ALTERNATIVES_AUTHORITY = "${CART_AUTHORITY}items/{$PRODUCT_ID}/alternatives/"
        private const val CART_COUNTRY_OF_ORIGIN_AUTHORITY = "${CART_AUTHORITY}country-of-origin/"
    }
}
