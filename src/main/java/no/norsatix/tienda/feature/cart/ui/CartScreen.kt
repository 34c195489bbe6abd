package no.norsatix.tienda.feature.cart.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.SystemUiColors
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.cart.CartViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The cart tab: the cart's rows as the view model maps them (CartMapper's getCartUiItems), over
 * its loading and error states. Row events go to the list event handler, which hands navigation
 * to [navigator] and every other event to the view model.
 */
@Composable
fun CartScreen(
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_cart,
    viewModel: CartViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    SystemUiColors()
    val uiState by viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val eventHandler = listEventHandler(navigator) { viewModel.onEvent(it) }
    // The view model's one-off events (the brand page a row's brand opens) go through the same
    // handler as the rows' events.
    LaunchedEffect(viewModel) {
        viewModel.uiEvents.collect { eventHandler(it) }
    }

    when (val state = uiState) {
        is UiModel.Loading -> if (state.data == null) CellLoading()
        is UiModel.Failed -> ErrorRetry(
            state.message ?: resourceHelper.getString(R.string.component_failed),
            resourceHelper,
            onRetry = { viewModel.retry() },
        )
        else -> {}
    }

    val listItems = uiState.data.orEmpty()
    LazyColumn(
        Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
        listState,
    ) {
        tiendaItems(listItems) { _, item ->
            when (item) {
                is ProductListItem -> key(item.id) {
                    ProductRowView(item) { eventHandler(it) }
                }
                else -> {}
            }
        }
    }
}

/**
 * A click on a cart row's brand (CartScreenHandler id 0): the view model opens the brand's
 * products, tracked as found through the cart.
 */
fun onBrandClicked(viewModel: CartViewModel, item: ProductListItem) {
    viewModel.onBrandClicked(item)
}
