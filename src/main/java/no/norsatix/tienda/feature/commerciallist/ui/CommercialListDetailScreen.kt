/*
 * Shows one commercial list, whose view model Koin builds with the list id taken from the
 * navigation param. The screen collects the view model's uiState and passes its loading, failure
 * and data parts to ComposeToolbarListBase. Once data exists, the lazy list gets a header item and
 * then one row per product. Taps from the header and from every row go through one handler, built
 * from the navigator and a lambda that forwards each event to viewModel.onEvent.
 */
package no.norsatix.tienda.feature.commerciallist.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.CommercialListParam
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.commerciallist.viewmodel.CommercialListDetailViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * A commercial list: its header, then its products, each with the cart's quantity.
 */
@Composable
fun CommercialListDetailScreen(
    param: CommercialListParam,
    navigator: DestinationsNavigator,
    viewModel: CommercialListDetailViewModel = koinViewModel { parametersOf(param.commercialListId) },
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // Each new UiModel the view model publishes recomposes the screen, for example when cart
    // quantities change.
    val uiState by viewModel.uiState.collectAsState()
    val eventHandler = listEventHandler(navigator) { viewModel.onEvent(it) }
    // Read once, so the title lambda and the list body both see the same snapshot. A state without
    // data leaves the body empty.
    val data = uiState.data
    // errorMessage is the Failed state's own message, or the generic component_failed string when
    // that message is null. It is null for every other state.
    ComposeToolbarListBase(
        title = { data?.header?.title.orEmpty() },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = (uiState as? UiModel.Failed)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
        isLoading = uiState is UiModel.Loading,
        onRetry = { viewModel.retry() },
        content = {
            if (data != null) {
                // The header is the first lazy item, so it scrolls away with the products instead
                // of staying pinned.
                item { CommercialListDetailHeader(data.header, resourceHelper = resourceHelper, onEvent = eventHandler) }
                items(data.products.size) { index ->
                    val product = data.products[index]
                    // Keying by product id keeps each row's composition state with its product
                    // when the list is reordered or changed.
                    key(product.id) { ProductRowView(product, loader = imageLoader, resourceHelper = resourceHelper, onEvent = eventHandler) }
                }
            }
        },
    )
}
