/*
 * Shows the user's saved delivery addresses in a toolbar list screen, fed by
 * DeliveryAddressListViewModel's listItems flow. Card events go through listEventHandler, whose
 * event sink is the view model's viewEvents. A tip's Navigate events go instead through
 * DeliveryAddressHandler. The view model's uiState drives the loading and error states, and retry
 * asks the view model to load again.
 */
package no.norsatix.tienda.feature.address

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTip
import no.norsatix.tienda.core.common.ui.compose.components.tiendaItems
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.address.model.UserAddress
import no.norsatix.tienda.feature.address.ui.CellDeliveryAddress
import no.norsatix.tienda.feature.address.viewmodel.DeliveryAddressListViewModel
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import no.norsatix.tienda.feature.base.listEventHandler
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The user's delivery addresses as cards; with none, the tip that leads to a new address.
 * [actionName] names the screen for analytics.
 */
@Composable
fun DeliveryAddressListScreen(
    destinationsNavigator: DestinationsNavigator,
    actionName: Int = R.string.analytics_screen_delivery_list,
    viewModel: DeliveryAddressListViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
    imageLoader: ImageLoader = koinInject(),
) {
    // The cards use this one handler for all their events. Tips use it for every event except
    // Navigate.
    val listEvents = listEventHandler(destinationsNavigator, onEvent = { viewModel.viewEvents.tryEmit(it) })
    val onNavigation: (Navigation) -> Unit = { listEvents(it) }
    val uiState by viewModel.uiState.collectAsState()
    // Starts from an empty list, so the first composition draws no rows until the flow emits.
    val listItems by viewModel.listItems.collectAsState(emptyList())

    // errorMessage is set only when uiState is Failed, using the retry accessibility string when
    // the failure has no message. isLoading is set only when uiState is Loading; in any other
    // state neither is set.
    ComposeToolbarListBase(
        { resourceHelper.getString(R.string.delivery_list_navigation_title) },
        {
            // A tip's Navigate event goes to DeliveryAddressHandler with onNavigation and 5; every
            // other tip event goes to listEvents. Items that are neither a UserAddress nor a tip
            // draw nothing.
            tiendaItems(listItems) { _, item ->
                when (item) {
                    is UserAddress -> CellDeliveryAddress(
                        item,
                        Modifier.padding(horizontal = Spacing.spaceS, vertical = Spacing.spaceXs),
                        { listEvents(it) },
                        resourceHelper,
                        currentComposer,
                        0,
                        0,
                    )
                    is BlockItemUi.TipItemUi -> KTip(
                        item,
                        { event -> if (event is Navigate) DeliveryAddressHandler(onNavigation, 5).invoke(event.navigation) else listEvents(event) },
                        imageLoader,
                        Modifier.fillMaxWidth().padding(Spacing.spaceS),
                    )
                    else -> Unit
                }
            }
        },
        destinationsNavigator,
        resourceHelper,
        errorMessage = (uiState as? UiModel.Failed<*>)?.let { it.message ?: resourceHelper.getString(R.string.accessibility_retry) },
        isLoading = uiState is UiModel.Loading,
        onRetry = { viewModel.retry() },
    )
}

/** The new-address tip's navigation, as DeliveryAddressHandler hands it on (the compiled form's lambda of the list). */
object `DeliveryAddressListScreenKt$DeliveryAddressListScreen$4` {
    @JvmStatic
    fun onNavigation(onNavigation: (Navigation) -> Unit, navigation: Navigation): Any {
        // Passes the navigation straight to the given callback. Returning Unit fills the Any
        // result type.
        onNavigation(navigation)
        return Unit
    }
}
