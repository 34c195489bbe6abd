/*
 * Holds the orders listing state, fed by the use case handed to handleUseCase at construction. It
 * turns a load-more row's url into a page fetch on that use case and builds the empty state the
 * screen checks before drawing the list.
 */
package no.norsatix.tienda.feature.orders

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.usecase.orderList.OrderListUseCase
import no.norsatix.tienda.feature.orders.model.OrderListItems
import no.norsatix.tienda.feature.orders.model.OrderListModel

/** The list of the user's orders: pages from [oluc]; with no order at all, the empty state. */
class OrdersListViewModel(
    private val oluc: OrderListUseCase,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<OrderListModel>() {

    init {
        handleUseCase(oluc)
    }

    /**
     * Read from resources each time it is accessed, and used both for the list toolbar and inside
     * the empty state.
     */
    val title: String get() = resourceHelper.getString(R.string.orders_title)

    /** The empty state for [state] when it is a loaded listing that holds no order. */
    fun emptyState(state: UiModel<OrderListModel>): UiModel.Empty<GenericListUi>? =
        (state as? UiModel.Success)?.data?.items?.takeIf { items -> items.none { it is OrderListItems.OrderContentUi } }?.let {
            // Only OrderContentUi rows count, so a listing with only headers or a load-more row
            // still gets the empty state. Its data carries the screen title.
            UiModel.Empty(
                title = resourceHelper.getString(R.string.orders_empty_title),
                message = resourceHelper.getString(R.string.orders_empty_message),
                data = GenericListUi(title = title),
            )
        }

    /**
     * Any other event is ignored. Each FetchNextPage starts its own coroutine, so two events start
     * two fetches.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is OrdersListingEvents.FetchNextPage -> viewModelScope.launch { oluc.fetchPage(event.url) }
            Retry -> retry()
        }
    }
}
