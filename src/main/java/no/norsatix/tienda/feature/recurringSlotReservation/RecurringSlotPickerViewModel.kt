package no.norsatix.tienda.feature.recurringSlotReservation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Backs the picker of the slot a recurring delivery comes in.
 */
class RecurringSlotPickerViewModel(
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val rsuc: RecurringSlotUseCase,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
