/*
 * Groups the product read calls: detail and related products by numeric id, product lists by
 * brand, category or custom collection, and two kinds of search. The companion builds every path
 * from fixed prefixes plus a placeholder that Retrofit fills from the matching @Path argument. The
 * brand, category and collection lists share ProductWrapperDto. Related products use the paginated
 * wrapper, and each search call has its own SearchResult type.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.ProductPaginatedResultWrapperDto
import no.norsatix.tienda.api.model.product.ProductWrapperDto
import no.norsatix.tienda.api.model.search.SearchResult
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductApi {

    @GET(BRAND_PRODUCTS_AUTHORITY)
    suspend fun getBrandProducts(
        @Path(BRAND_ID) brandId: Int,
    ): NetworkResponse<ProductWrapperDto, String>

    /**
     * context is left out of the query when null.
     */
    @GET(PRODUCT_DETAIL_AUTHORITY)
    suspend fun getProductDetail(
        @Path(PRODUCT_ID) productId: Int,
        @Query("context") context: String?,
    ): NetworkResponse<ProductDto, String>

    /**
     * urlPostFix names a product collection that is not a category, e.g. "new", "discounted" or
     * "recommended".
     */
    @GET(CUSTOM_PRODUCTS_AUTHORITY)
    suspend fun getProducts(
        @Path(URL_POST_FIX) urlPostFix: String,
    ): NetworkResponse<ProductWrapperDto, String>

    /**
     * categoryId is a String here, unlike the numeric product and brand ids.
     */
    @GET(CATEGORY_PRODUCTS_AUTHORITY)
    suspend fun getProductsByCategoryId(
        @Path(CATEGORY_ID) categoryId: String,
    ): NetworkResponse<ProductWrapperDto, String>

    @GET(RELATED_PRODUCTS_AUTHORITY)
    suspend fun getRelatedProducts(
        @Path(PRODUCT_ID) productId: Int,
    ): NetworkResponse<ProductPaginatedResultWrapperDto, String>

    /**
     * This search returns products only, and page and size are always sent. For example, q=milk,
     * page=2, size=20 gives ?q=milk&page=2&size=20.
     */
    @GET(SEARCH_PRODUCTS_AUTHORITY)
    suspend fun searchProducts(
        @Query("q") q: String,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
    ): NetworkResponse<SearchResult.SearchResultProductsDto, String>

    /**
     * type, context and appliedFilters are left out of the query when null. appliedFilters is
     * already a query value and is sent as it is.
     */
    @GET(SEARCH_MIXED_AUTHORITY)
    suspend fun searchMixed(
        @Query("q") q: String,
        @Query("type") type: String?,
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("context") context: String?,
        @Query("filters", encoded = true) appliedFilters: String?,
    ): NetworkResponse<SearchResult.SearchResultMixedDto, String>

    private companion object {
        private const val PRODUCT_ID = "productId"
        private const val BRAND_ID = "brandId"
        private const val CATEGORY_ID = "categoryId"
        // Each placeholder name must match both the {name} in a path below and the @Path value, or
        // else Retrofit rejects the method when it builds it.
        private const val URL_POST_FIX = "urlPostFix"

        // There is no trailing slash here, so each path built from it adds its own slash and
        // segment.
        private const val PRODUCTS_AUTHORITY = "/api/v1/products"
        private const val PRODUCT_DETAIL_AUTHORITY = "$PRODUCTS_AUTHORITY/{$PRODUCT_ID}/"
        private const val RELATED_PRODUCTS_AUTHORITY = "$PRODUCTS_AUTHORITY/{$PRODUCT_ID}/related/"
        private const val CUSTOM_PRODUCTS_AUTHORITY = "$PRODUCTS_AUTHORITY/custom/{$URL_POST_FIX}/"
        private const val BRAND_PRODUCTS_AUTHORITY = "/api/v1/brands/{$BRAND_ID}/products/"
        private const val CATEGORY_PRODUCTS_AUTHORITY = "/api/v1/product-categories/{$CATEGORY_ID}/products/"
        private const val SEARCH_PRODUCTS_AUTHORITY = "/api/v1/search/products/"
        private const val SEARCH_MIXED_AUTHORITY = "/api/v1/search/mixed/"
    }
}
