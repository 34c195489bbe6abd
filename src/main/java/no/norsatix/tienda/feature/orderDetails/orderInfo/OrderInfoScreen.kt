/*
 * Shows the information screen for one order. OrderInfoScreen gets an OrderDetailsViewModel scoped
 * to the hosting activity, collects its order-info state and passes it to OrderDetailsView, which
 * calls OrderInfo for the success case. OrderInfo draws a toolbar with a back button above a lazy
 * list. addOrderItems renders only OrderedInfoItem entries. On start, a refresh event is sent when
 * the view model holds a different order ID from the one this screen was opened with.
 */
package no.norsatix.tienda.feature.orderDetails.orderInfo

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belretec.messenger.support.Spacing

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.collections.immutable.toImmutableList

import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.TiendaLifecycleObserver
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.ui.model.GenericListUi
import no.norsatix.tienda.feature.orderDetails.OrderDetailsEvents
import no.norsatix.tienda.feature.orderDetails.OrderDetailsView
import no.norsatix.tienda.feature.orderDetails.OrderDetailsViewModel
import no.norsatix.tienda.feature.orderDetails.cell.CellOrderInformation
import no.norsatix.tienda.feature.orderDetails.model.OrderDetailsUIItems

import org.koin.androidx.compose.koinViewModel

@Composable
fun OrderInfoScreen(
    orderNumber: String,
    navigator: DestinationsNavigator,
    @StringRes screenNameRes: Int = R.string.analytics_screen_order_info
) {
    val activity = LocalContext.current.findActivity()
    // Passing the activity as owner means every screen in that activity that asks for this view
    // model gets the same instance, so its state may belong to another order; the onStart check
    // below relies on this.
    val viewModel = koinViewModel<OrderDetailsViewModel>(viewModelStoreOwner = activity)
    val uiState by viewModel.orderInfoFragmentUi.collectAsStateWithLifecycle()

    TiendaLifecycleObserver(
        onStart = {
            // if the order info screen is refreshed from another order..
            // refresh this screen
            if (viewModel.receivedOrderID != orderNumber) {
                // tryEmit does not suspend, so it can be called from this non-suspending lifecycle
                // callback; its Boolean result is not checked.
                viewModel.viewEvents.tryEmit(OrderDetailsEvents.Refresh(orderNumber))
            }
        }
    )
    OrderDetailsView(
        orderNumberRaw = orderNumber,
        uiState = uiState,
        sendEvent = viewModel.viewEvents::tryEmit,
        onSuccess = { OrderInfo(data, onBackPressed = { navigator.popBackStack() }) }
    )
}

@Composable
fun OrderInfo(data: GenericListUi, onBackPressed: () -> Unit) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(TiendaTheme.semanticColors.background.secondary, RectangleShape)
    ) {
        TiendaToolBarWithBackButton(
            title = data.title.orEmpty(),
            onBackPressed = onBackPressed
        )
        LazyColumn(
            contentPadding = PaddingValues(vertical = Spacing.spaceXxl),
            content = { addOrderItems(data) }
        )
    }
}

private fun LazyListScope.addOrderItems(ui: GenericListUi) {
    val uiModelList = ui.listItems.toImmutableList()
    // Item types other than OrderedInfoItem render nothing, and the index argument is ignored.
    tiendaItems(uiModelList) { _, item ->
        when (item) {
            is OrderDetailsUIItems.OrderedInfoItem -> CellOrderInformation(orderItem = item)
            else -> {}
        }
    }
}
