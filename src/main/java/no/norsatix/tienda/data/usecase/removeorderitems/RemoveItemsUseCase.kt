/*
 * Keeps one order's item-removal screen state in a single state flow. Registering or retrying
 * loads the order's removable items from the repository, maps them into the UI model and emits
 * them. Quantity changes rewrite the matching item and recompute the removal totals. Removing sets
 * a deletion flag and sends an id-to-quantity map built from the current state. On success it
 * returns the first id and whether the order ends up cancelled; on failure it writes the error
 * into the state and clears the flag.
 */
package no.norsatix.tienda.data.usecase.removeorderitems

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.norsatix.tienda.api.getAndUpdateSuccess
import no.norsatix.tienda.api.model.error.ErrorApiResponseDto
import no.norsatix.tienda.api.model.orders.RemoveItemsDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.calculateAmountToRemove
import no.norsatix.tienda.data.mapper.calculateCurrentlyRemovingItems
import no.norsatix.tienda.data.mapper.createIdsAndQuantitiesMap
import no.norsatix.tienda.data.mapper.map
import no.norsatix.tienda.data.mapper.mapWithError
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.removeitems.RemoveItemsRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.orderDetails.model.RemovableItemUiModel
import no.norsatix.tienda.feature.orderDetails.model.RemoveItemsResponse
import no.norsatix.tienda.feature.orderDetails.model.RemoveItemsUiModel

/**
 * Bound to one order number given at construction, and every repository call uses it.
 */
class RemoveItemsUseCase(
    private val repository: RemoveItemsRepository,
    private val orderNumber: String,
    private val resourceHelper: ResourceHelper,
) : BaseUseCase<RemoveItemsUiModel> {
    /**
     * Starts as Loading, so collectors see a loading state until the first fetch emits; retry
     * resets it to this value.
     */
    private val result = MutableStateFlow<DataResult<RemoveItemsUiModel>>(DataResult.Loading)

    override val outputFlow: StateFlow<DataResult<RemoveItemsUiModel>>
        get() = result.asStateFlow()

    override suspend fun registerUseCase() {
        requestItemsEligibleForRemoval()
    }

    /**
     * Runs on the Default dispatcher and replaces the whole state with the repository result, with
     * its success data mapped into the UI model.
     */
    private suspend fun requestItemsEligibleForRemoval() = withContext(Dispatchers.Default) {
        val model = repository.getItemsEligibleForRemoval(orderNumber).mapSuccess {
            it.map()
        }
        result.emit(model)
    }

    suspend fun onQuantitySelectionChanged(itemId: Int, selectedQuantity: Int): Unit =
        withContext(Dispatchers.Default) {
            // Only an entry that is a RemovableItemUiModel with a matching id gets the new
            // quantity; every other entry passes through unchanged.
            result.getAndUpdateSuccess { removeItemsModel ->
                val modifiedItems = removeItemsModel.items.map { listItem ->
                    if (listItem is RemovableItemUiModel && listItem.id == itemId) {
                        listItem.copy(selectedQuantity = selectedQuantity)
                    } else {
                        listItem
                    }
                }
                // Both totals are recomputed from the whole modified list rather than adjusted by
                // the change, so they always match every item's current selection.
                val amountToRemove = modifiedItems.calculateAmountToRemove()
                val numberOfCurrentlyRemovingItems = modifiedItems.calculateCurrentlyRemovingItems()

                removeItemsModel.copy(
                    items = modifiedItems.toImmutableList(),
                    amountToRemove = amountToRemove,
                    numberOfCurrentlyRemovingItems = numberOfCurrentlyRemovingItems,
                    alertItem = null, // clearing old error message
                )
            }
        }

    /**
     * Updates the current state to indicate that we are in a removing state & uses return to output the response.
     *
     * @return [RemoveItemsResponse.Error] or [RemoveItemsResponse.Success]
     */
    suspend fun removeSelectedItems(): RemoveItemsResponse = withContext(Dispatchers.Default) {
        // The flag is set before the network call, so the pending removal is visible in the state
        // while the request runs.
        result.getAndUpdateSuccess { it.copy(deletionInProgress = true) }

        // Read after the deletionInProgress update so the snapshot carries it; null when the state is not
        // a success, and the request map is then built from a null list.
        val removeItemsUiModel = result.value.dataOrNull
        val idsAndQuantitiesMap = removeItemsUiModel?.items.createIdsAndQuantitiesMap()

        val removeItemsRequestBody = RemoveItemsDto(idsAndQuantitiesMap)
        val removeResult = repository.removeItemsFromOrder(orderNumber, removeItemsRequestBody)

        // The order counts as cancelled when every item is being removed; for example, 3 total
        // items with 3 currently removing gives true. A null snapshot gives false.
        val isLastItemRemoved = removeItemsUiModel?.let {
            it.totalNumberOfItems == it.numberOfCurrentlyRemovingItems
        } ?: false

        when (removeResult) {
            is DataResult.Success -> {
                // If the id map is empty, -1 is reported as the first deleted id. On this path the
                // state keeps deletionInProgress set to true.
                RemoveItemsResponse.Success(
                    firstDeletedId = idsAndQuantitiesMap.keys.firstOrNull() ?: -1,
                    orderCancelled = isLastItemRemoved,
                )
            }
            else -> {
                // A parsed error is passed on only when the result is a DataResult.Error whose
                // body is an ErrorApiResponseDto; otherwise mapWithError receives null.
                val apiErrorResponse = (removeResult as? DataResult.Error)?.errorBody as? ErrorApiResponseDto
                // The removal is over: the error shows and the items can be picked again.
                result.getAndUpdateSuccess {
                    it.mapWithError(resourceHelper, apiErrorResponse).copy(deletionInProgress = false)
                }
                RemoveItemsResponse.Error
            }
        }
    }

    override suspend fun retry() {
        // Emitting Loading first replaces the old items and any error before the items are fetched
        // again.
        result.emit(DataResult.Loading)
        requestItemsEligibleForRemoval()
    }
}
