/*
 * Shows a bottom sheet that asks whether to skip the next recurring delivery or cancel the whole
 * reservation, then shows the outcome. The view model's result flow drives the content: null
 * before an answer, then true or false. Button taps become CancelRecurringDeliveryEvent values
 * sent to one handler built by CancelRecurringSlotLambda from the navigator, the view model and
 * cancelReservation. The first object below holds the handling of those events. The second lays
 * out the recurring slot picker's list.
 */
package no.norsatix.tienda.feature.recurringSlotReservation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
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
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.slotpicker.recurringSlotList
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The order tracker card's skip ([cancelReservation] false: the next delivery only) or cancel
 * (the whole recurring delivery): asks, then tells whether it was done. [analyticsScreen] names
 * the sheet for analytics.
 */
@Composable
fun CancelRecurringDeliveryBottomSheet(
    navigator: DestinationsNavigator,
    analyticsScreen: Int,
    cancelReservation: Boolean,
    viewModel: CancelRecurringDeliveryViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val result by viewModel.result.collectAsState()
    // The built handler is used as a plain (UiEvent) -> Unit, so both buttons send their events
    // through it.
    @Suppress("UNCHECKED_CAST")
    val onEvent = CancelRecurringSlotLambda(navigator, viewModel, cancelReservation) as (UiEvent) -> Unit
    // Dismissing the sheet always pops it, whether or not an answer was given.
    ModalBottomSheet(onDismissRequest = { navigator.navigateUp() }) {
        Column(Modifier.fillMaxWidth().padding(start = Spacing.standard, end = Spacing.standard, bottom = Spacing.large)) {
            // null shows the question with confirm and keep buttons. true shows that the skip or
            // cancel worked, and false shows the generic failure text. Nothing here closes the
            // sheet after either outcome; only a dismiss does.
            when (result) {
                null -> {
                    Text(
                        resourceHelper.getString(
                            if (cancelReservation) R.string.recurring_delivery_cancel_question else R.string.recurring_delivery_skip_question,
                        ),
                        style = TiendaTheme.typography.titleSmall,
                    )
                    // cancelReservation picks both the question and this button's label, so skip
                    // and cancel share one layout.
                    TextButton(onClick = { onEvent(CancelRecurringDeliveryEvent.Confirm) }) {
                        Text(
                            resourceHelper.getString(
                                if (cancelReservation) {
                                    R.string.recurring_delivery_manage_reservation_card_cancel_reservation_cta
                                } else {
                                    R.string.recurring_delivery_manage_reservation_card_skip_delivery_cta
                                },
                            ),
                        )
                    }
                    // Keep leaves the reservation as it is; the handler pops the sheet.
                    TextButton(onClick = { onEvent(CancelRecurringDeliveryEvent.Keep) }) {
                        Text(resourceHelper.getString(R.string.recurring_delivery_change_reservation_popup_current_reservation_cta))
                    }
                }
                true -> Text(
                    resourceHelper.getString(if (cancelReservation) R.string.recurring_delivery_cancelled else R.string.recurring_delivery_skipped),
                    style = TiendaTheme.typography.body,
                )
                false -> Text(resourceHelper.getString(R.string.data_status_generic_fail), style = TiendaTheme.typography.body)
            }
        }
    }
}

/** The sheet's events (the compiled form's lambda of [CancelRecurringDeliveryBottomSheet], run through CancelRecurringSlotLambda index 0). */
object `CancelRecurringDeliveryBottomSheetKt$CancelRecurringDeliveryBottomSheet$1` {
    /**
     * Confirm asks the view model to cancel, passing cancelReservation so it can tell a skip from
     * a cancel. Keep pops the sheet, and any other event is ignored. Returns Unit as Any.
     */
    @JvmStatic
    fun sheetContent(navigator: DestinationsNavigator, viewModel: CancelRecurringDeliveryViewModel, cancelReservation: Boolean, event: UiEvent): Any {
        when (event) {
            CancelRecurringDeliveryEvent.Confirm -> viewModel.cancel(cancelReservation)
            CancelRecurringDeliveryEvent.Keep -> navigator.navigateUp()
        }
        return Unit
    }
}

/** The recurring slot picker's list (the compiled form's lambda of its screen, run through CancelRecurringSlotLambda index 1). */
object `RecurringSlotPickerScreenKt$RecurringSlotPickerScreen$3` {
    /**
     * Adds the recurring slot rows for data to the given LazyListScope, passing isSaving and the
     * event handler through, and returns Unit as Any.
     */
    @JvmStatic
    fun slotListContent(data: RecurringSlotPickerUiModel, isSaving: Boolean, onEvent: (UiEvent) -> Unit, scope: LazyListScope): Any {
        scope.recurringSlotList(data, isSaving, onEvent)
        return Unit
    }
}
