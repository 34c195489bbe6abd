/*
 * Declares the Retrofit calls for product lists: paging through all lists, creating, reading,
 * updating and deleting one list, changing its products and fetching suggestions for it. Every
 * call targets /api/v1/product-lists/ or a path under {id}, and all of them share a String error
 * side.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.api.model.shoplist.ShopListBody
import no.norsatix.tienda.api.model.shoplist.ShopListDeleteDto
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListSuggestionsDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopListApi {
    /**
     * A caller that passes nothing requests page 1 with no filter, because Retrofit omits a null
     * query.
     */
    @GET(LIST)
    suspend fun getAllLists(
        @Query("page") page: Int = 1,
        @Query("filter") filter: String? = null,
    ): NetworkResponse<AllShopListDto, String>

    @POST(LIST)
    suspend fun createList(@Body body: ShopListBody): NetworkResponse<ShopListDto, String>

    @GET(GET_LIST)
    suspend fun getList(@Path("id") listId: Int): NetworkResponse<ShopListDto, String>

    /**
     * Uses POST on the same path that getList reads and deleteList removes, and sends a full
     * ShopListBody.
     */
    @POST(GET_LIST)
    suspend fun updateList(@Path("id") listId: Int, @Body body: ShopListBody): NetworkResponse<ShopListDto, String>

    @DELETE(GET_LIST)
    suspend fun deleteList(@Path("id") listId: Int): NetworkResponse<ShopListDeleteDto, String>

    /**
     * The body is a whole list of ProductBody items sent in one request, and the reply is read as
     * a ShopListDto.
     */
    @POST(UPDATE_PRODUCTS)
    suspend fun modifyProduct(
        @Path("id") listId: Int,
        @Body body: List<ProductBody>,
    ): NetworkResponse<ShopListDto, String>

    @GET(GET_LIST_SUGGESTIONS)
    suspend fun getListSuggestions(
        @Path("id") listId: Int,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): NetworkResponse<ShopListSuggestionsDto, String>

    companion object {
        private const val LIST = "/api/v1/product-lists/"
        private const val GET_LIST = "${LIST}{id}/"
        private const val GET_LIST_SUGGESTIONS = "${LIST}{id}/suggestions/"
        private const val UPDATE_PRODUCTS = "${LIST}{id}/products/"
    }
}
