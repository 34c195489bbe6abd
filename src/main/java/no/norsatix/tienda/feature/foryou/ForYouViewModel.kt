/*
 * Routes events from the For You screen to the code that handles them. Tab, sort, paging and retry
 * requests go to ForYouUseCase, each in its own coroutine in viewModelScope. Cart changes go to
 * BuyableListUseCase. Opening and closing the sort sheet are emitted as one-off view events.
 */
package no.norsatix.tienda.feature.foryou

import androidx.lifecycle.viewModelScope
import no.norsatix.tienda.core.ui.model.UiEvent
import kotlinx.coroutines.launch
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.clicks.ClickEvent
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.usecase.foryou.ForYouUseCase
import no.norsatix.tienda.data.usecase.list.BuyableListUseCase
import no.norsatix.tienda.feature.foryou.model.ForYouUiModel
import no.norsatix.tienda.feature.orders.OrdersListingEvents

class ForYouViewModel(
    private val useCase: ForYouUseCase,
    private val analytics: AnalyticsHelper,
    private val buyableListUseCase: BuyableListUseCase,
) : BaseViewModel<ForYouUiModel>() {

    init {
        // Starts at construction in viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            // Turns the use case's results into UI state
            handleUseCase(useCase)
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is ForYouEvent.OnTabSelected -> {
                // Tracked only when click data is present, and before the tab change is launched.
                event.clickEventData?.let { analytics.track(ClickEvent(it)) }
                viewModelScope.launch {
                    useCase.changeTab(event.tabKey)
                }
            }
            is ForYouEvent.SortClicked -> viewModelEvents.tryEmit(ForYouViewEvent.OpenSortBottomSheet(event.sortData))
            ForYouEvent.DismissSheet -> viewModelEvents.tryEmit(ForYouViewEvent.NoSheet)
            is ShopList.AddToCart -> {
                // Called directly, with no coroutine, unlike the use case calls.
                buyableListUseCase.addToCart(event.list)
            }
            is OrdersListingEvents.FetchNextPage -> {
                viewModelScope.launch {
                    // The paging event comes from the orders feature, and its url is passed
                    // through unchanged.
                    useCase.getMore(event.url)
                }
            }
            Retry -> {
                viewModelScope.launch {
                    useCase.retry()
                }
            }
            is ShopList.RemoveFromCart -> {
                buyableListUseCase.removeFromCart(event.list)
            }
            is ForYouEvent.OnSortSelected -> {
                viewModelScope.launch {
                    useCase.changeSort(event.sort)
                }
            }
        }
    }
}
