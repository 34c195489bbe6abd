/*
 * Turns dinner builder selections into shared shopping lists and feeds product suggestions to
 * observers. createList and modifyList first create or update the list through ShopListApi, then
 * send the chosen products with their quantities in a separate call, and stop at the first failed
 * step, returning its error. loadProductSuggestions does not return its result; it publishes each
 * success or error into a replayed shared flow that collectors read through state. The remaining
 * calls go straight to DinnerBuilderApi, turning network failures into DataResult.Error.
 */
package no.norsatix.tienda.feature.recipe.dinner

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.ProductAndQuantity
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.isSuccess
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.DinnerBuilderApi
import no.norsatix.tienda.api.endpoint.ShopListApi
import no.norsatix.tienda.api.model.dinner.DinnerFeedbackRequestDto
import no.norsatix.tienda.api.model.dinner.DinnerProductSuggestionsBodyDto
import no.norsatix.tienda.api.model.recipe.SavedDinnerEmpty
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.api.model.shoplist.ShopListBody
import no.norsatix.tienda.api.model.shoplist.ShopListDto
import no.norsatix.tienda.api.model.shoplist.ShopListSuggestionsDto
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

class DinnerBuilderRepository(
    private val api: DinnerBuilderApi,
    private val productListRepository: ShopListRepository,
    private val shopListApi: ShopListApi,
) {
    /**
     * replay = 1 keeps the latest suggestions result, so a collector that subscribes after a load
     * still gets it. Each new load replaces it, and nothing is emitted before the first load.
     */
    private val _state = MutableSharedFlow<DataResult<ShopListSuggestionsDto>>(replay = 1)
    val state: SharedFlow<DataResult<ShopListSuggestionsDto>> = _state.asSharedFlow()

    private suspend fun associateProductsAndQuantitiesWithList(
        result: DataResult<ShopListDto>,
        productList: List<ProductListItem>,
        delete: Boolean,
    ): DataResult<ShopListDto> {
        // An earlier failure is passed on unchanged, so no product call is made for a list that
        // was not created or updated.
        if (result !is DataResult.Success) return result

        // The whole product list goes in one modifyProduct call. Each ProductBody carries the
        // product id, its stuck value, the delete flag and true. An empty list still makes the
        // call. On success, the response replaces the earlier list result.
        return shopListApi
            .modifyProduct(
                result.data.id,
                productList.map { ProductBody(it.id, it.stuck, delete, true) },
            ).mapResultTo(::mapAssociateListFailure) {
                DataResult.Success(it)
            }
    }

    /**
     * Each failure mapper wraps failure.toException() in DataResult.Error. The separate functions
     * only fix the result type expected by each mapResultTo call.
     */
    private fun mapAssociateListFailure(failure: NetworkResponse.Failure): DataResult<ShopListDto> =
        DataResult.Error(failure.toException())

    private fun mapCreateListFailure(failure: NetworkResponse.Failure): DataResult<ShopListDto> = DataResult.Error(failure.toException())

    private fun mapDinnerTitlesFailure(failure: NetworkResponse.Failure): DataResult<List<String>> = DataResult.Error(failure.toException())

    private fun mapLoadSuggestionsFailure(failure: NetworkResponse.Failure): DataResult<ShopListSuggestionsDto> =
        DataResult.Error(failure.toException())

    private fun mapModifyListFailure(failure: NetworkResponse.Failure): DataResult<ShopListDto> = DataResult.Error(failure.toException())

    suspend fun createList(
        title: String,
        productList: List<ProductListItem>,
        builderSessionId: String,
    ): DataResult<ShopListDto> {
        // The context records the builder session id, the title, and each product id paired with
        // its stuck value.
        val dinnerContext =
            DinnerListContext(
                dinnerBuilderId = builderSessionId,
                title = title,
                products = productList.map { ProductAndQuantity(it.id, it.stuck) },
            )
        // builderSessionId is sent both as enterpriseUnit and as the context's dinnerBuilderId,
        // and the list is always created as shared.
        val shopListBody =
            ShopListBody(
                title = title,
                shared = true,
                enterpriseUnit = builderSessionId,
                context = dinnerContext,
            )
        // Products are added with delete = false only after creation succeeds. The caller gets the
        // result of the product step, or the creation error.
        return shopListApi
            .createList(shopListBody)
            .mapResultTo(::mapCreateListFailure) {
                DataResult.Success(it)
            }.let { result ->
                associateProductsAndQuantitiesWithList(result, productList, delete = false)
            }
    }

    /**
     * The importer button is shown only for authenticated users.
     */
    suspend fun getDinnerEmptyState(isAuthenticated: Boolean) =
        SavedDinnerEmpty(
            suggestions = getEmptyDinnerDefaultSuggestions(api),
            showImporterButton = isAuthenticated,
        )

    suspend fun getDinnerTitles(): DataResult<List<String>> =
        api.getDinnerTitles().mapResultTo(::mapDinnerTitlesFailure) {
            DataResult.Success(it)
        }

    suspend fun loadProductSuggestions(
        name: String,
        productIds: List<Int>,
        nextUrl: String?,
    ) {
        // A null or empty nextUrl requests the first page. Any other value sends the same title
        // and selected ids to that URL for the next page.
        val response =
            if (nextUrl.isNullOrEmpty()) {
                api.getProductSuggestions(
                    DinnerProductSuggestionsBodyDto(
                        title = name,
                        selected_product_ids = productIds,
                    ),
                )
            } else {
                api.getProductSuggestionsNext(
                    DinnerProductSuggestionsBodyDto(
                        title = name,
                        selected_product_ids = productIds,
                    ),
                    url = nextUrl,
                )
            }.mapResultTo(::mapLoadSuggestionsFailure) {
                DataResult.Success(it)
            }

        // Errors are emitted as well, so collectors of state must handle DataResult.Error.
        _state.emit(response)
    }

    suspend fun modifyList(
        title: String,
        listId: Int,
        description: String?,
        productList: List<ProductListItem>,
        productListToDelete: List<ProductListItem>,
        builderSessionId: String,
    ): DataResult<ShopListDto> {
        val dinnerContext =
            DinnerListContext(
                dinnerBuilderId = builderSessionId,
                title = title,
                products = productList.map { ProductAndQuantity(it.id, it.stuck) },
            )
        val shopListBody =
            ShopListBody(
                title = title,
                shared = true,
                enterpriseUnit = builderSessionId,
                context = dinnerContext,
                description = description,
            )
        // The steps run in order: update the list details, send productList with delete = false,
        // then send productListToDelete with delete = true. If the update fails, neither product
        // call runs. If the add step fails, the delete step is skipped and the add error is
        // returned.
        return shopListApi
            .updateList(listId, shopListBody)
            .mapResultTo(::mapModifyListFailure) {
                DataResult.Success(it)
            }.let { result ->
                associateProductsAndQuantitiesWithList(result, productList, delete = false)
            }.let { result ->
                associateProductsAndQuantitiesWithList(
                    result,
                    productListToDelete,
                    delete = true,
                )
            }
    }

    /**
     * Only whether the request succeeded is returned; the response body is dropped.
     */
    suspend fun postDinnerFeedback(dinnerFeedbackRequestDto: DinnerFeedbackRequestDto) =
        api.postDinnerFeedback(dinnerFeedbackRequestDto).isSuccess()

    /**
     * Only the first emission of getAllList is read. A null or empty result, or any exception
     * other than cancellation, gives false.
     */
    suspend fun showImportButton(): Boolean =
        try {
            !productListRepository.getAllList().first()?.results.isNullOrEmpty()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the broader Exception catch below does not swallow
            // coroutine cancellation.
            throw e
        } catch (t: Exception) {
            false
        }
}
