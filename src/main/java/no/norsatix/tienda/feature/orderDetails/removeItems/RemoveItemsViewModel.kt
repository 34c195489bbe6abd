package no.norsatix.tienda.feature.orderDetails.removeItems

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.usecase.removeorderitems.RemoveItemsUseCase
import no.norsatix.tienda.feature.orderDetails.model.RemoveItemsResponse
import no.norsatix.tienda.feature.orderDetails.model.RemoveItemsUiModel

/**
 * Removing items from an open order: the items and picked quantities come from [riuc], sheets go
 * out as one-off view events, and a finished removal is handed back through [itemsRemoved].
 */
class RemoveItemsViewModel(
    private val riuc: RemoveItemsUseCase,
) : BaseViewModel<RemoveItemsUiModel>() {

    /** Each result is delivered once, to the screen that returns it to the order details. */
    private val removedResults = Channel<RemoveItemsScrollResult>(Channel.BUFFERED)
    val itemsRemoved: Flow<RemoveItemsScrollResult> = removedResults.receiveAsFlow()

    init {
        handleUseCase(riuc)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is RemoveItemEvent.QuantitySelectionChanged -> viewModelScope.launch {
                riuc.onQuantitySelectionChanged(event.itemId, event.selectedQuantity)
            }
            RemoveItemEvent.ShowBundleInfo -> viewModelEvents.tryEmit(RemoveItemBottomSheet.BundleDealsBottomSheet)
            RemoveItemEvent.DismissBottomSheet -> viewModelEvents.tryEmit(RemoveItemBottomSheet.NoSheet)
            RemoveItemEvent.ConfirmDelete -> removeSelectedItems()
            Retry -> retry()
        }
    }

    /**
     * The confirm sheet stays open while the removal runs; a failure closes it and leaves the
     * error the use case put in the state.
     */
    private fun removeSelectedItems() {
        viewModelScope.launch {
            when (val response = riuc.removeSelectedItems()) {
                is RemoveItemsResponse.Success -> {
                    viewModelEvents.tryEmit(RemoveItemBottomSheet.NoSheet)
                    removedResults.send(RemoveItemsScrollResult(response.firstDeletedId, response.orderCancelled))
                }
                RemoveItemsResponse.Error -> viewModelEvents.tryEmit(RemoveItemBottomSheet.NoSheet)
            }
        }
    }
}
