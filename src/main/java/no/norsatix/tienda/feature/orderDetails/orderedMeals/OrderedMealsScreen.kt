/*
 * Shows the recipes and dinner lists bought with one order, as a screen opened from the order
 * details. It takes the OrderDetailsViewModel scoped to the activity, so it shares whatever that
 * model already loaded, and it sends a Refresh only when the model holds a different order number.
 * Tile events go to listEventHandler along with the navigator and a lambda that emits them into
 * the view model's viewEvents. OrderDetailsView receives the state and draws the content block,
 * which reads its `data` from the scope it runs in.
 */
package no.norsatix.tienda.feature.orderDetails.orderedMeals

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.feature.base.listEventHandler
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents
import no.norsatix.tienda.feature.orderDetails.OrderDetailsView
import no.norsatix.tienda.feature.orderDetails.OrderDetailsViewModel
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems
import no.norsatix.tienda.feature.recipe.cell.RecipeTile
import no.norsatix.tienda.feature.shoplist.cell.OrderedDinnerList
import org.koin.androidx.compose.koinViewModel

/**
 * The recipes and dinner lists of the order [orderNumber], from the order details' shared view
 * model (loaded again when it holds another order). A recipe or list opens where it leads.
 */
@Composable
fun OrderedMealsScreen(orderNumber: String, navigator: DestinationsNavigator) {
    // The view model store owner is the activity, not this destination, so this screen and the
    // order details screen get the same instance. With the default owner, each would hold and load
    // its own state.
    val viewModel = koinViewModel<OrderDetailsViewModel>(viewModelStoreOwner = LocalContext.current.findActivity())
    val uiState by viewModel.recipesFragmentUi.collectAsStateWithLifecycle()
    // Keyed on orderNumber, so it runs on the first composition and again only if the argument
    // changes.
    LaunchedEffect(orderNumber) {
        // tryEmit does not suspend, and its result is not checked here. Nothing is sent when the
        // shared model already holds this order, which avoids reloading what the details screen
        // fetched.
        if (viewModel.receivedOrderID != orderNumber) viewModel.viewEvents.tryEmit(OrderDetailsEvents.Refresh(orderNumber))
    }
    // One handler serves OrderDetailsView and both tile types, so navigation and view model events
    // are treated the same way from every row.
    val onEvent = listEventHandler(navigator) { viewModel.viewEvents.tryEmit(it) }
    OrderDetailsView(orderNumberRaw = orderNumber, uiState = uiState, sendEvent = onEvent) {
        Column(modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.secondary)) {
            // The title comes from the loaded data, not from orderNumber. Back pops only this
            // screen, which leaves the shared view model's state in place for the details screen.
            TiendaToolBarWithBackButton(title = data.title, onBackPressed = { navigator.popBackStack() })
            LazyColumn(
                contentPadding = PaddingValues(Spacing.spaceM),
                verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
            ) {
                // Only recipe and dinner rows are drawn. Any other row type in listItems yields an
                // empty slot, so the shared list can carry other items without showing them here.
                tiendaItems(data.listItems) { _, item ->
                    when (item) {
                        is OrderDetailsUIItems.OrderedRecipeItem -> RecipeTile(item.recipeUiItem, onEvent = onEvent)
                        is OrderDetailsUIItems.OrderedDinnerItem -> OrderedDinnerList(item.shopListUi, onEvent)
                        else -> Unit
                    }
                }
            }
        }
    }
}
