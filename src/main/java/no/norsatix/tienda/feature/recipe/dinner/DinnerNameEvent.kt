package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Events of the dinner name step.
 */
sealed interface DinnerNameEvent : UiEvent {
    data object CloseClicked : DinnerNameEvent

    data class NameChanged(val name: String) : DinnerNameEvent
}
