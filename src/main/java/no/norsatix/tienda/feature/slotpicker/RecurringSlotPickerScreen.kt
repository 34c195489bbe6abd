/*
 * Draws the recurring delivery slot picker from the UiModel its view model exposes, and sends
 * every user action back as a UiEvent on the view model's viewEvents. Closing by the toolbar or by
 * system back first emits Close and then pops the back stack. When the state carries a receipt, an
 * effect keyed on it navigates to the receipt screen. A Loading state that still has data keeps
 * the picker visible but locked while saving. Slot rows turn taps into SlotSelected events that
 * carry the weekday and slot id.
 */
package no.norsatix.tienda.feature.slotpicker

import no.norsatix.tienda.feature.recurringSlotReservation.CancelRecurringSlotLambda
import androidx.compose.foundation.lazy.LazyListScope
import com.ramcosta.composedestinations.generated.destinations.RecurringSlotReceiptDestination
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.CircularProgressLoading
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotPickerEvent
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotPickerUiModel
import no.norsatix.tienda.feature.recurringSlotReservation.RecurringSlotPickerViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Picks the weekday and slot a recurring delivery comes in; [change] is true when an existing
 * recurring slot is being changed. After saving it shows the receipt.
 */
@Composable
fun RecurringSlotPickerScreen(
    change: Boolean,
    navigator: DestinationsNavigator,
    viewModel: RecurringSlotPickerViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()
    // Events go out without suspending, so this can be called directly from click lambdas.
    val onEvent: (UiEvent) -> Unit = { viewModel.viewEvents.tryEmit(it) }
    // One close path serves the toolbar and the back handler, so Close is always emitted before
    // the picker leaves the back stack.
    val close = {
        onEvent(RecurringSlotPickerEvent.Close)
        navigator.popBackStack()
    }
    // Routes system back through close, so it emits Close instead of only popping.
    BackHandler { close() }
    // Once saved, the receipt follows the picker.
    val receipt = uiState.data?.receipt
    // Keyed on the receipt, so a recomposition with the same receipt does not navigate again,
    // while a new receipt value does.
    LaunchedEffect(receipt) {
        if (receipt != null) navigator.navigate(RecurringSlotReceiptDestination(receipt), null, null)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TiendaTheme.semanticColors.background.primary),
    ) {
        // The title switches on change between the changing and the first-time wording.
        TiendaToolBarWithBackButton(
            onBackPressed = { close() },
            title = resourceHelper.getString(
                if (change) R.string.recurring_slot_picker_change_title else R.string.recurring_slot_picker_title,
            ),
            backgroundColor = TiendaTheme.semanticColors.background.primary,
            iconRes = se.mathem.mathem.R.drawable.ic_close_rounded_outline,
        )
        // Failed falls back to the generic message when it has none, and Retry goes to the view
        // model. Empty shows its message or nothing. Any other UiModel draws nothing below the
        // toolbar.
        when (val state = uiState) {
            is UiModel.Failed -> ErrorRetry(
                message = state.message ?: resourceHelper.getString(R.string.data_status_generic_fail),
                resourceHelper = resourceHelper,
                onRetry = { onEvent(Retry) },
            )

            is UiModel.Empty -> Text(
                text = state.message.orEmpty(),
                modifier = Modifier.padding(Spacing.large),
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.secondary,
            )

            is UiModel.Loading -> {
                // Loading without data is the first load and shows a spinner. With data it is a
                // save in progress, so the picker stays on screen with isSaving true.
                val data = state.data
                if (data == null) CellLoading() else {
                    RecurringSlotPickerContent(data, resourceHelper, onEvent, onClose = { close() }, isSaving = true)
                }
            }

            is UiModel.Success -> RecurringSlotPickerContent(state.data, resourceHelper, onEvent, onClose = { close() })

            else -> Unit
        }
    }
}

/**
 * Lays out the slot list in the space left over, then any error text, a spinner while saving, and
 * the save button.
 */
@Composable
private fun RecurringSlotPickerContent(
    data: RecurringSlotPickerUiModel,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
    onClose: () -> Unit,
    isSaving: Boolean = false,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // The list body is built by CancelRecurringSlotLambda from the same data, saving flag and
        // event sink, cast to a LazyListScope builder.
        @Suppress("UNCHECKED_CAST")
        LazyColumn(
            modifier = Modifier.weight(1f),
            content = CancelRecurringSlotLambda(data, isSaving, onEvent) as LazyListScope.() -> Unit,
        )
        // A save or selection error from the model is shown above the button in the critical text
        // colour.
        data.errorMessage?.let {
            Text(
                it,
                modifier = Modifier.padding(horizontal = Spacing.large),
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.critical,
            )
        }
        if (isSaving) CircularProgressLoading()
        // The button itself is never disabled. The lambda ignores a tap unless canSave holds and
        // no save is running, so Save is not sent twice during a save.
        KButton(
            onClick = { if (data.canSave && !isSaving) onEvent(RecurringSlotPickerEvent.Save) },
            text = resourceHelper.getString(R.string.recurring_slot_picker_save),
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.large),
        )
    }
}

/** The weekdays and their slots, a slot picked by a tap unless [isSaving] or not available. */
internal fun LazyListScope.recurringSlotList(
    data: RecurringSlotPickerUiModel,
    isSaving: Boolean,
    onEvent: (UiEvent) -> Unit,
) {
    // For each weekday this adds a heading item, one row per slot, then a divider. Keys include
    // the weekday, so the same slot id on two days stays distinct; for example, weekday 1 with
    // slot 7 gets the key slot_1_7.
    data.weekdays.forEach { weekday ->
        item(key = "weekday_${weekday.weekday}") {
            Text(
                text = weekday.name,
                modifier = Modifier.padding(start = Spacing.large, end = Spacing.large, top = Spacing.medium),
                style = TiendaTheme.typography.sectionTitle,
                color = TiendaTheme.semanticColors.text.primary,
            )
        }
        items(weekday.slots, key = { "slot_${weekday.weekday}_${it.id}" }) { slot ->
            val selected = data.selectedWeekday == weekday.weekday && data.selectedSlotId == slot.id
            // A row counts as selected only when both the weekday and the slot id match the
            // model's choice. selectable makes the whole row the tap target with radio semantics,
            // and an unavailable slot, or any slot during a save, ignores taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = selected,
                        enabled = slot.isAvailable && !isSaving,
                        role = Role.RadioButton,
                        onClick = { onEvent(RecurringSlotPickerEvent.SlotSelected(weekday.weekday, slot.id)) },
                    )
                    .padding(horizontal = Spacing.large, vertical = Spacing.small),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(Spacing.medium),
            ) {
                // onClick is null, so the radio only shows the state and the row handles the tap.
                RadioButton(selected = selected, onClick = null, enabled = slot.isAvailable && !isSaving)
                Text(
                    text = slot.title,
                    modifier = Modifier.weight(1f),
                    style = TiendaTheme.typography.body,
                    color = TiendaTheme.semanticColors.text.primary,
                )
                // The price appears only when the slot has one.
                slot.price?.let {
                    Text(it, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.secondary)
                }
            }
        }
        item { KDivider() }
    }
}
