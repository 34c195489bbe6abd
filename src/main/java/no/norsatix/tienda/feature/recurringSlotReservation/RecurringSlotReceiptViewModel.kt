package no.norsatix.tienda.feature.recurringSlotReservation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Backs the receipt at the end of setting up a recurring delivery.
 */
class RecurringSlotReceiptViewModel(
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel() {

    /**
     * Asks the front page to load again, so it shows the delivery just set up.
     */
    fun refreshHome() {
        appEventFlow.tryEmit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
    }
}
