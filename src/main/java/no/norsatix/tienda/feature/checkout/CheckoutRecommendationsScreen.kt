/*
 * Shows the products recommended before checkout above an error line and the continue button, all
 * from CheckoutRecommendationsViewModel. Row events and the view model's navigation events go
 * through one list event handler, so the directions chosen by the checkout check open the same way
 * as a row's. Each continue press clears the last error and starts a new check in the view model.
 */
package no.norsatix.tienda.feature.checkout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Products recommended before checkout, each with its buy buttons, over the button that goes on
 * to the checkout page.
 */
@Composable
fun CheckoutRecommendationsScreen(
    navigator: DestinationsNavigator,
    viewModel: CheckoutRecommendationsViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val error by viewModel.error.collectAsState()
    val eventHandler = listEventHandler(navigator) { viewModel.onEvent(it) }
    // Navigation events come from a buffered channel, so each is handled once, and one sent while
    // nothing collects waits until collection resumes.
    LaunchedEffect(viewModel) { viewModel.navigationEvents.collect { eventHandler(it) } }
    val listItems = uiState.data.orEmpty()

    // The list takes weight(1f), so the error and the button stay at the bottom below it.
    Column(Modifier.fillMaxSize()) {
        ComposeToolbarListBase(
            { resourceHelper.getString(R.string.checkout_recommendations_title) },
            {
                // Only product rows are drawn, keyed by id; other item types draw nothing.
                tiendaItems(listItems) { _, item ->
                    if (item is ProductListItem) key(item.id) { ProductRowView(item) { eventHandler(it) } }
                }
            },
            navigator,
            resourceHelper,
            modifier = Modifier.weight(1f),
            errorMessage = (uiState as? UiModel.Failed<*>)?.let { it.message ?: resourceHelper.getString(R.string.component_failed) },
            isLoading = uiState is UiModel.Loading && listItems.isEmpty(),
            onRetry = { viewModel.retry() },
        )
        // A refusal without a description leaves the error empty, and empty text is not drawn, so
        // such a refusal shows no line.
        error?.takeIf { it.isNotEmpty() }?.let {
            Text(it, Modifier.padding(horizontal = Spacing.standard), color = TiendaTheme.semanticColors.text.critical)
        }
        TiendaPrimaryButton(
            text = resourceHelper.getString(R.string.checkout_continue),
            onClick = { viewModel.continueToCheckout() },
            modifier = Modifier.fillMaxWidth().padding(Spacing.standard),
        )
    }
}
