/*
 * Two modal bottom sheets for delivery slot reservation. Each draws straight from the state its
 * view model exposes and closes by navigating up. The next-week sheet shows a title and any
 * message, then either a spinner or, until a slot is reserved, one button per option; once a slot
 * is reserved, only the title and message remain. The cancel sheet shows a question with confirm
 * and keep buttons, and swaps it for a single result text once the view model's result is no
 * longer null.
 */
package no.norsatix.tienda.feature.slotReservation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The sheet that reserves one of next week's delivery slots: the slots, each reserved when tapped;
 * then what became of it.
 */
@Composable
fun NextWeekSlotReservationBottomSheet(
    navigator: DestinationsNavigator,
    viewModel: NextWeekSlotReservationViewModel = koinViewModel { parametersOf(false) },
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Recomposes on each new State the view model publishes.
    val state by viewModel.uiState.collectAsState()
    ModalBottomSheet(onDismissRequest = { navigator.navigateUp() }) {
        Column(Modifier.fillMaxWidth().padding(start = Spacing.standard, end = Spacing.standard, bottom = Spacing.large)) {
            // Uses a resource title until the load supplies one, which includes after a failed
            // load.
            Text(state.title ?: resourceHelper.getString(R.string.slot_reservation_next_week_title), style = TiendaTheme.typography.titleSmall)
            state.message?.let { Text(it, Modifier.padding(vertical = Spacing.spaceS), style = TiendaTheme.typography.body) }
            when {
                // Loading hides the options, so no option can be tapped while a reservation is
                // running.
                state.isLoading -> CellLoading()
                // Unavailable options show as disabled buttons. Once a slot is reserved, no branch
                // matches and nothing is drawn below the message.
                state.reserved == null -> state.options.forEach { option ->
                    TextButton(onClick = { viewModel.reserve(option) }, enabled = option.isAvailable) { Text(option.title) }
                }
            }
        }
    }
}

/**
 * The sheet that cancels the reserved delivery slot: asks, then tells whether it was cancelled.
 */
@Composable
fun CancelSlotReservationBottomSheet(
    navigator: DestinationsNavigator,
    viewModel: CancelSlotReservationViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val result by viewModel.result.collectAsState()
    ModalBottomSheet(onDismissRequest = { navigator.navigateUp() }) {
        Column(Modifier.fillMaxWidth().padding(start = Spacing.standard, end = Spacing.standard, bottom = Spacing.large)) {
            // null means either not yet confirmed or the cancel is still running, so the question
            // stays until the answer arrives.
            when (result) {
                null -> {
                    Text(resourceHelper.getString(R.string.cancel_slot_reservation_question), style = TiendaTheme.typography.titleSmall)
                    TextButton(onClick = { viewModel.cancel() }) { Text(resourceHelper.getString(R.string.cancel_slot_reservation_confirm)) }
                    // Keep only closes the sheet and never calls the view model.
                    TextButton(onClick = { navigator.navigateUp() }) { Text(resourceHelper.getString(R.string.cancel_slot_reservation_keep)) }
                }
                true -> Text(resourceHelper.getString(R.string.cancel_slot_reservation_done), style = TiendaTheme.typography.body)
                false -> Text(resourceHelper.getString(R.string.cancel_slot_reservation_failed), style = TiendaTheme.typography.body)
            }
        }
    }
}
