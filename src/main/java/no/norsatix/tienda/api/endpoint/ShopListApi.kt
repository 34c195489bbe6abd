package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1
import com.belretec.messenger.support.lZ
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.shoplist.AllShopListDto
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.api.model.shoplist.ShopListBody
import no.norsatix.tienda.api.model.shoplist.ShopListDeleteDto
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListSuggestionsDto

interface ShopListApi {
    /**
     * page defaults to 1 and filter defaults to null.
     */
    @Mz0(LIST)
    suspend fun getAllLists(
        @gO1("page") page: Int = 1,
        @gO1("filter") filter: String? = null,
    ): NetworkResponse<AllShopListDto, String>

    @sy1(LIST)
    suspend fun createList(@mu body: ShopListBody): NetworkResponse<ShopListDto, String>

    /**
     * getList, updateList and deleteList all use "/api/v1/product-lists/{id}/". Only the
     * annotation differs between them.
     */
    @Mz0(GET_LIST)
    suspend fun getList(@EC1("id") listId: Int): NetworkResponse<ShopListDto, String>

    @sy1(GET_LIST)
    suspend fun updateList(@EC1("id") listId: Int, @mu body: ShopListBody): NetworkResponse<ShopListDto, String>

    @lZ(GET_LIST)
    suspend fun deleteList(@EC1("id") listId: Int): NetworkResponse<ShopListDeleteDto, String>

    /**
     * Takes a list of ProductBody, so several products go in one request.
     */
    @sy1(UPDATE_PRODUCTS)
    suspend fun modifyProduct(
        @EC1("id") listId: Int,
        @mu body: List<ProductBody>,
    ): NetworkResponse<ShopListDto, String>

    /**
     * Pages by limit and offset, unlike getAllLists, which pages by page number.
     */
    @Mz0(GET_LIST_SUGGESTIONS)
    suspend fun getListSuggestions(
        @EC1("id") listId: Int,
        @gO1("limit") limit: Int,
        @gO1("offset") offset: Int,
    ): NetworkResponse<ShopListSuggestionsDto, String>

    companion object {
        private const val LIST = "/api/v1/product-lists/"
        private const val GET_LIST = "${LIST}{id}/"
        private const val GET_LIST_SUGGESTIONS = "${LIST}{id}/suggestions/"
        private const val UPDATE_PRODUCTS = "${LIST}{id}/products/"
    }
}
