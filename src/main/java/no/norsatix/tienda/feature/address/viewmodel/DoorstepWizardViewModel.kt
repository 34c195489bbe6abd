package no.norsatix.tienda.feature.address.viewmodel

import kotlinx.coroutines.flow.Flow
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
) : BaseViewModel<List<GenericListItem>>() {

    /** The current step's title. */
    val title: Flow<String> = doorstepWizardUseCase.title

    /** The current step's items. */
    val listItems: Flow<List<GenericListItem>> = listItems { it }

    init {
        handleUseCase(doorstepWizardUseCase)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
            else -> doorstepWizardUseCase.onEvent(event)
        }
    }
}
