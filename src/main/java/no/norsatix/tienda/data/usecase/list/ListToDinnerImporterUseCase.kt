package no.norsatix.tienda.data.usecase.list

import com.belretec.messenger.support.toFixedList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.alert.AlertType
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository

/**
 * Moves product lists into dinners; [openedFrom] is the list screen it was opened from.
 */
class ListToDinnerImporterUseCase(
    private val openedFrom: ListMode,
    private val productListRepository: ShopListRepository,
    private val dinnerListRepository: ShopListRepository,
    private val resourceHelper: ResourceHelper,
) {
    /** Ids of the product lists the user has ticked. */
    private val selectedLists = MutableStateFlow<Set<Int>>(emptySet())

    /** Whether a move runs, and the alert of the last one that failed. */
    private val progress = MutableStateFlow(ImportProgress())

    /**
     * The user's product lists to pick from, with the ticked ones marked, while the lists are
     * loading, or an error when they could not be loaded. Collecting starts the load.
     */
    fun importerState(): Flow<DataResult<ListToDinnerImporterModel>> =
        productListRepository.getAllList()
            // Mapped once per page, so the load-more item the repository waits on stays the one
            // shown.
            .map { lists ->
                if (lists == null) {
                    DataResult.Error(description = resourceHelper.getString(R.string.data_status_generic_fail))
                } else {
                    lists.mapDataResult(resourceHelper, selectedLists.value, productListRepository, openedFrom)
                }
            }
            .combine(selectedLists) { result, selected -> result.withSelection(selected) }
            .combine(progress) { result, progress -> result.withProgress(progress) }
            .onStart { emit(DataResult.Loading) }

    fun listSelected(listId: Int) {
        selectedLists.update { it + listId }
    }

    fun listUnselected(listId: Int) {
        selectedLists.update { it - listId }
    }

    /**
     * Moves every ticked list into the dinners: a dinner with the list's name, notes and products
     * is made, then the product list is deleted. A list that could not be moved stays ticked and
     * an alert is shown; true when all of them were moved. Nothing is done while a move runs.
     */
    suspend fun convertLists(): Boolean {
        val listIds = selectedLists.value
        if (listIds.isEmpty() || progress.value.isLoading) return false
        progress.value = ImportProgress(isLoading = true)
        var allMoved = true
        listIds.forEach { listId ->
            if (convertList(listId)) {
                listUnselected(listId)
            } else {
                allMoved = false
            }
        }
        dinnerListRepository.refresh()
        productListRepository.refresh()
        progress.value = ImportProgress(
            error = if (allMoved) {
                null
            } else {
                AlertItem(
                    description = resourceHelper.getString(R.string.data_status_generic_fail),
                    alertType = AlertType.Critical(),
                    hasCloseIcon = false,
                )
            },
        )
        return allMoved
    }

    private suspend fun convertList(listId: Int): Boolean {
        val list = productListRepository.getListDetail(listId).dataOrNull ?: return false
        val dinner = dinnerListRepository.createList(list.title, list.description).dataOrNull ?: return false
        val products = list.items.orEmpty().map { item ->
            ProductBody(
                productId = item.product.productId,
                quantity = item.quantity,
                delete = false,
                replaceQuantity = true,
            )
        }
        if (products.isNotEmpty() && dinnerListRepository.modifyProducts(dinner.id, products) !is DataResult.Success) {
            dinnerListRepository.deleteList(dinner.id)
            return false
        }
        val deleted = productListRepository.deleteList(listId)
        if (!deleted) {
            dinnerListRepository.deleteList(dinner.id)
        }
        return deleted
    }

    private fun DataResult<ListToDinnerImporterModel>.withSelection(selected: Set<Int>) =
        mapListsToConvert { model ->
            model.copy(
                lists = model.lists.map { list ->
                    val type = list.type
                    if (type is ShopList.Type.Selectable) {
                        list.copy(type = type.copy(isAdded = type.id in selected))
                    } else {
                        list
                    }
                }.toFixedList(),
            )
        }

    private fun DataResult<ListToDinnerImporterModel>.withProgress(progress: ImportProgress) =
        mapListsToConvert { it.copy(buttonLoading = progress.isLoading, error = progress.error) }

    private inline fun DataResult<ListToDinnerImporterModel>.mapListsToConvert(
        transform: (ListToDinnerImporterModel.ListsToConvert) -> ListToDinnerImporterModel,
    ): DataResult<ListToDinnerImporterModel> {
        val model = dataOrNull as? ListToDinnerImporterModel.ListsToConvert ?: return this
        return DataResult.Success(transform(model))
    }

    private data class ImportProgress(
        val isLoading: Boolean = false,
        val error: AlertItem? = null,
    )
}
