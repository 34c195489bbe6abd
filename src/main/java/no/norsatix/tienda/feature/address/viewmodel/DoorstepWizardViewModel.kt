package no.norsatix.tienda.feature.address.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.usecase.address.DoorstepWizardUseCase

/**
 * The doorstep delivery wizard of one address. The use case keeps the wizard's state (step,
 * answers) and maps it to the list items; this view model shows them and hands the screen's
 * events (answers, next, previous) to it.
 */
class DoorstepWizardViewModel(
    private val doorstepWizardUseCase: DoorstepWizardUseCase,
    /** The app-wide event flow. */
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<GenericListItem>>() {

    /** The current step's title. */
    val title: Flow<String> = doorstepWizardUseCase.title

    /** The current step's items. */
    val listItems: Flow<List<GenericListItem>> = listItems { it }

    init {
        handleUseCase(doorstepWizardUseCase)
        // The wizard's end leaves the screen.
        viewModelScope.launch {
            doorstepWizardUseCase.isFinished.first { it }
            appEventFlow.emit(AppEvent.PopBack)
        }
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
            else -> doorstepWizardUseCase.onEvent(event)
        }
    }
}
