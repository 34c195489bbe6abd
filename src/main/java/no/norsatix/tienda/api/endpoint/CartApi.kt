package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.cart.CartValidationResult
import no.norsatix.tienda.api.model.cart.CountryOfOriginDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.product.ProductPaginatedResultWrapperDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints of the cart. Every change answers with the whole cart as it is after the change.
 */
interface CartApi {
    /**
     * [grouping] ("collection" or "category") changes how the cart groups its rows from now on; null keeps
     * the grouping it has.
     */
    @GET(CART_AUTHORITY)
    suspend fun getCart(@Query("grouping") grouping: String? = null): NetworkResponse<CartDto, String>

    /**
     * Each item's quantity is added to what the cart holds; a negative quantity takes items out.
     */
    @POST(CART_ITEMS_AUTHORITY)
    suspend fun changeItems(@Body items: List<CartItemToAddDto>): NetworkResponse<CartDto, String>

    /**
     * Adds every product of the list [listId], carrying the list's tracking.
     */
    @POST(CART_LIST_AUTHORITY)
    suspend fun addList(
        @Path(LIST_ID) listId: Int,
        @Body trackingProduct: CartTrackingProduct,
    ): NetworkResponse<CartDto, String>

    /**
     * Takes out what the list [listId] added; section names where that was done.
     */
    @POST(CART_LIST_REMOVE_AUTHORITY)
    suspend fun removeList(
        @Path(LIST_ID) listId: Int,
        @Query("section") section: String,
        @Body trackingProduct: CartTrackingProduct,
    ): NetworkResponse<CartDto, String>

    @GET(CART_VALIDATE_AUTHORITY)
    suspend fun validateCart(): NetworkResponse<CartValidationResult, String>

    /** Claims the coupon whose code is the body's "code"; an invalid code answers an error. */
    @POST(CART_COUPONS_AUTHORITY)
    suspend fun claimCoupon(@Body code: Map<String, String>): NetworkResponse<CartDto, String>

    /** The products that may replace [productId] in the cart. */
    @GET(CART_ALTERNATIVES_AUTHORITY)
    suspend fun getAlternatives(@Path(PRODUCT_ID) productId: Int): NetworkResponse<ProductPaginatedResultWrapperDto, String>

    /** The fruit and vegetables in the cart with their country of origin. */
    @GET(CART_COUNTRY_OF_ORIGIN_AUTHORITY)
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
