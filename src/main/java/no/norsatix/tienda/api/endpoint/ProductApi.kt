package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.ProductPaginatedResultWrapperDto
import no.norsatix.tienda.api.model.product.ProductWrapperDto
import no.norsatix.tienda.api.model.search.SearchResult

interface ProductApi {

    @Mz0(BRAND_PRODUCTS_AUTHORITY)
    suspend fun getBrandProducts(
        @EC1(BRAND_ID) brandId: Int,
    ): NetworkResponse<ProductWrapperDto, String>

    /**
     * context is left out of the query when null.
     */
    @Mz0(PRODUCT_DETAIL_AUTHORITY)
    suspend fun getProductDetail(
        @EC1(PRODUCT_ID) productId: Int,
        @gO1("context") context: String?,
    ): NetworkResponse<ProductDto, String>

    /**
     * urlPostFix names a product collection that is not a category, e.g. "new", "discounted" or
     * "recommended".
     */
    @Mz0(CUSTOM_PRODUCTS_AUTHORITY)
    suspend fun getProducts(
        @EC1(URL_POST_FIX) urlPostFix: String,
    ): NetworkResponse<ProductWrapperDto, String>

    @Mz0(CATEGORY_PRODUCTS_AUTHORITY)
    suspend fun getProductsByCategoryId(
        @EC1(CATEGORY_ID) categoryId: String,
    ): NetworkResponse<ProductWrapperDto, String>

    @Mz0(RELATED_PRODUCTS_AUTHORITY)
    suspend fun getRelatedProducts(
        @EC1(PRODUCT_ID) productId: Int,
    ): NetworkResponse<ProductPaginatedResultWrapperDto, String>

    @Mz0(SEARCH_PRODUCTS_AUTHORITY)
    suspend fun searchProducts(
        @gO1("q") q: String,
        @gO1("page") page: Int,
        @gO1("size") pageSize: Int,
    ): NetworkResponse<SearchResult.SearchResultProductsDto, String>

    /**
     * type, context and appliedFilters are left out of the query when null. appliedFilters is
     * already a query value and is sent as it is.
     */
    @Mz0(SEARCH_MIXED_AUTHORITY)
    suspend fun searchMixed(
        @gO1("q") q: String,
        @gO1("type") type: String?,
        @gO1("page") page: Int,
        @gO1("size") pageSize: Int,
        @gO1("context") context: String?,
        @gO1("filters", encoded = true) appliedFilters: String?,
    ): NetworkResponse<SearchResult.SearchResultMixedDto, String>

    private companion object {
        private const val PRODUCT_ID = "productId"
        private const val BRAND_ID = "brandId"
        private const val CATEGORY_ID = "categoryId"
        private const val URL_POST_FIX = "urlPostFix"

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
