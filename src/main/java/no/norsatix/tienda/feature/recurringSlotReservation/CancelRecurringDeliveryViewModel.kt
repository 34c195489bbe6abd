package no.norsatix.tienda.feature.recurringSlotReservation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Backs the sheet that cancels a recurring delivery.
 */
class CancelRecurringDeliveryViewModel(
    private val recurringSlotUseCase: RecurringSlotUseCase,
    private val resourceHelper: ResourceHelper,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : ViewModel()
