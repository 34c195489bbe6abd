package no.norsatix.tienda.feature.recurringSlotReservation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.AppEvent

/**
 * Backs the form that sets up a recurring delivery. [isRecurringPreselected] is whether the
 * recurring option starts selected.
 */
class RecurringSlotFormViewModel(
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val recurringSlotUseCase: RecurringSlotUseCase,
    private val isRecurringPreselected: Boolean,
    private val resourceHelper: ResourceHelper,
) : ViewModel()
