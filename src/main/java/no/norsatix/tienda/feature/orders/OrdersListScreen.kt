/*
 * Shows the user's orders as a paged list under a toolbar. When the view model reports an empty
 * state for the current UiModel, the empty view replaces the whole list base and the function
 * returns early. Otherwise, each row is drawn by type: group headers, order cells that open the
 * order's details by its number, and a load-more cell whose events go to the view model's onEvent.
 */
package no.norsatix.tienda.feature.orders

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.generated.destinations.OrderDetailsDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KSectionHeader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellLoadMore
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.orders.cell.CellOrder
import no.norsatix.tienda.feature.orders.cell.OrdersEmptyState
import no.norsatix.tienda.feature.orders.model.OrderListItems
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The user's orders in their groups; a row opens the order. The last row loads the next page when
 * it shows. With no orders, the empty state.
 */
@Composable
fun OrdersListScreen(
    navigator: DestinationsNavigator,
    viewModel: OrdersListViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Collected on every recomposition, and the empty check below is redone from each new state.
    val uiState by viewModel.uiState.collectAsState()
    // This is non-null only for a loaded listing with no order row, so the loading and failure
    // states still reach the list base with its spinner or retry.
    val empty = viewModel.emptyState(uiState)
    if (empty != null) {
        OrdersEmptyState(onBackPressed = { navigator.navigateUp() }, uiState = empty)
        // Returning here skips the list base completely for this composition, so the toolbar comes
        // from the empty view.
        return
    }
    // When Failed has no message, the generic failure string is used. A row type not matched below
    // draws nothing.
    ComposeToolbarListBase(
        title = { viewModel.title },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = (uiState as? UiModel.Failed)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
        isLoading = uiState is UiModel.Loading,
        onRetry = { viewModel.retry() },
        content = {
            val items = uiState.data?.items.orEmpty()
            items(items.size) { index ->
                when (val item = items[index]) {
                    is StickyHeader.CartGroup -> KSectionHeader(item)
                    is OrderListItems.OrderContentUi -> CellOrder(item) { navigator.navigate(OrderDetailsDestination(item.orderNumber)) }
                    is ListLoadMore -> CellLoadMore(url = item.url, listEvents = viewModel::onEvent)
                }
            }
        },
    )
}
