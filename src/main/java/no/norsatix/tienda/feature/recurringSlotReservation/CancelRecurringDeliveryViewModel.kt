package no.norsatix.tienda.feature.recurringSlotReservation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.core.ui.RefreshFrontPageValue

/** What the cancel sheet sends: the cancelling confirmed, or the delivery kept. */
sealed interface CancelRecurringDeliveryEvent : UiEvent {
    data object Confirm : CancelRecurringDeliveryEvent
    data object Keep : CancelRecurringDeliveryEvent
}

/**
 * Backs the sheet that cancels a recurring delivery.
 */
class CancelRecurringDeliveryViewModel(
    private val recurringSlotUseCase: RecurringSlotUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel() {

    private val _result = MutableStateFlow<Boolean?>(null)

    /** Null until answered; then whether it was done. */
    val result: StateFlow<Boolean?> = _result

    /**
     * Cancels the whole recurring delivery when [cancelReservation], else skips its next delivery;
     * once done the front page loads again, without the delivery.
     */
    fun cancel(cancelReservation: Boolean) {
        viewModelScope.launch {
            val done = recurringSlotUseCase.cancel(cancelReservation) is DataResult.Success
            if (done) appEventFlow.tryEmit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
            _result.value = done
        }
    }
}
