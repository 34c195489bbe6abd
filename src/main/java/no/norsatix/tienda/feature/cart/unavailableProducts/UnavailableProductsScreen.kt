/*
 * Draws the unavailable products screen from UnavailableProductsViewModel's state inside
 * ComposeToolbarListBase. That component gets the title, the rows, and the error, loading and
 * retry values derived here. Row events pass through the list event handler to the navigator or
 * the view model.
 */
package no.norsatix.tienda.feature.cart.unavailableProducts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The cart products that can't be delivered, as product rows under a toolbar with a back button.
 */
@Composable
fun UnavailableProductsScreen(
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_unavailable_products,
    viewModel: UnavailableProductsViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val eventHandler = listEventHandler(navigator) { viewModel.onEvent(it) }
    // No data yet gives an empty list, so both the rows and the loading check below work before
    // the first result.
    val listItems = uiState.data.orEmpty()

    ComposeToolbarListBase(
        { resourceHelper.getString(R.string.cart_unavailable_products_alert_title) },
        {
            // Only product rows are drawn, keyed by id; other item types are skipped.
            tiendaItems(listItems) { _, item ->
                when (item) {
                    is ProductListItem -> key(item.id) {
                        ProductRowView(item) { eventHandler(it) }
                    }
                    else -> {}
                }
            }
        },
        navigator,
        resourceHelper,
        errorMessage = (uiState as? UiModel.Failed<*>)?.let {
            // An error message is passed only in the Failed state: the state's own message, or
            // else the generic failure text.
            it.message ?: resourceHelper.getString(R.string.component_failed)
        },
        isLoading = uiState is UiModel.Loading && listItems.isEmpty(),
        onRetry = { viewModel.retry() },
    )
}
