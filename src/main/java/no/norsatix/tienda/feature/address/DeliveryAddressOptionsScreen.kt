/*
 * Lists the delivery options from DeliveryOptionsViewModel.options as selectable rows under a
 * toolbar with a back button. A tap goes through onDeliveryOptionsEvent, which first records the
 * chosen id in screen-local state and then sends the Choose event to the view model, so the radio
 * moves before any saved result comes back. Until a choice is made here, the primary address is
 * the one shown as chosen.
 */
package no.norsatix.tienda.feature.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.DeliveryOptionsEvent
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.address.viewmodel.DeliveryOptionsViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The delivery options: the user's saved addresses, the one deliveries go to chosen; choosing
 * another saves it as that address.
 */
@Composable
fun DeliveryAddressOptionsScreen(
    navigator: DestinationsNavigator,
    viewModel: DeliveryOptionsViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Each new value of options recomposes the screen and picks one of the branches below.
    val options by viewModel.options.collectAsState()
    // The address chosen here, shown at once while the choice is saved.
    val chosen = remember { mutableStateOf<String?>(null) }
    Column(modifier = Modifier.fillMaxSize().background(TiendaTheme.semanticColors.background.primary)) {
        TiendaToolBarWithBackButton(
            onBackPressed = { navigator.popBackStack() },
            title = resourceHelper.getString(R.string.delivery_options_navigation_title),
            backgroundColor = TiendaTheme.semanticColors.background.primary,
        )
        // Error shows a generic message, not the error's own text, and retries through the view
        // model. Any other result, such as Loading, shows the loading cell.
        when (val current = options) {
            is DataResult.Success -> {
                // The local choice wins over isPrimary. For example, if "a" is primary and the
                // user taps "b", "b" shows as selected even while the data still marks "a". The
                // choice is not reset by later data, because remember has no key. With no choice
                // made and no primary address, no row is selected.
                val selectedId = chosen.value ?: current.data.firstOrNull { it.isPrimary }?.id
                // Rows appear in the order the data lists them.
                current.data.forEach { address ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = address.id == selectedId,
                                onClick = { onDeliveryOptionsEvent(chosen, viewModel, DeliveryOptionsEvent.Choose(address.id)) },
                            )
                            .padding(horizontal = Spacing.spaceM, vertical = Spacing.spaceS),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The radio only displays the selection. The tap is handled by the whole
                        // row's selectable, so the touch target is the row.
                        RadioButton(selected = address.id == selectedId, onClick = null)
                        Column(modifier = Modifier.padding(start = Spacing.spaceS)) {
                            Text(address.title, style = TiendaTheme.typography.title)
                            Text(address.address, style = TiendaTheme.typography.body)
                        }
                    }
                }
            }
            is DataResult.Error -> ErrorRetry(
                message = resourceHelper.getString(R.string.data_status_generic_fail),
                resourceHelper = resourceHelper,
                onRetry = viewModel::retry,
            )
            else -> CellLoading(color = TiendaTheme.semanticColors.background.primary)
        }
    }
}

/** An option chosen: marked at once, then saved through [viewModel]. */
fun onDeliveryOptionsEvent(chosen: MutableState<String?>, viewModel: DeliveryOptionsViewModel, event: DeliveryOptionsEvent) {
    // Only Choose updates the local choice, and it does so before the view model sees the event.
    // Every event, of any kind, is then passed on.
    if (event is DeliveryOptionsEvent.Choose) chosen.value = event.id
    viewModel.onEvent(event)
}
