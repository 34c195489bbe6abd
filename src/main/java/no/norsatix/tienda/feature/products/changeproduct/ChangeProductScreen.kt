/*
 * Draws the picker of an alternative for a product and passes the pick back to the screen that
 * asked for it. ChangeProductViewModel loads the product and its alternatives into uiState, and a
 * tap on an alternative row calls onPicked. Each value on its done flow closes the picker. Before
 * closing, a non-null value is posted to the activity-scoped ChangeProductResultViewModel, where
 * the asking screen reads it.
 */
package no.norsatix.tienda.feature.products.changeproduct

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductRowView
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The picker of an alternative for [productToBeChanged]: the product, then its alternatives; a tap
 * on an alternative picks it. The result goes back through the activity's
 * [ChangeProductResultViewModel] (none: [ProductChangeResult.NoAlternative]) and the picker closes.
 */
@Composable
fun ChangeProductScreen(
    productToBeChanged: ProductToBeChanged,
    navigator: DestinationsNavigator,
    viewModel: ChangeProductViewModel = koinViewModel { parametersOf(productToBeChanged) },
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // This view model is scoped to the activity found from the context, not to this destination.
    // It therefore outlives the picker, and the asking screen gets the same instance.
    val resultViewModel: ChangeProductResultViewModel = koinViewModel(viewModelStoreOwner = LocalContext.current.findActivity())
    val eventHandler = listEventHandler(navigator)
    // Keyed on viewModel, so one collector runs while this view model stays the same. Each
    // emission posts a non-null result first and then navigates up. A null result, as a Cart-mode
    // pick gives, only closes the picker. A NoAlternative sent after an empty load also closes it
    // without a tap.
    LaunchedEffect(viewModel) {
        viewModel.done.collect { result ->
            result?.let { resultViewModel.selectAlternate(it) }
            navigator.navigateUp()
        }
    }
    // orEmpty turns null data into no rows. The Empty message is drawn separately, as its own
    // item.
    val listItems = uiState.data.orEmpty()

    ComposeToolbarListBase(
        { resourceHelper.getString(R.string.change_product_title) },
        {
            (uiState as? UiModel.Empty<*>)?.message?.let { message ->
                item { Text(message, Modifier.padding(Spacing.standard)) }
            }
            // The key pairs id with amount type, so the ToBeChanged row and a Change row with the
            // same id get separate keys. Only a Navigate event on a Change row picks it. The
            // ToBeChanged row and every other event go to the shared list handler.
            tiendaItems(listItems) { _, item ->
                if (item is ProductListItem) key(item.id, item.amountType) {
                    // An alternative has no buttons: a tap on it is the pick.
                    ProductRowView(item) { event ->
                        if (item.amountType == ProductAmountType.Change && event is Navigate) viewModel.onPicked(item) else eventHandler(event)
                    }
                }
            }
        },
        navigator,
        resourceHelper,
        errorMessage = (uiState as? UiModel.Failed<*>)?.message,
        isLoading = uiState is UiModel.Loading,
        onRetry = { viewModel.load() },
    )
}
