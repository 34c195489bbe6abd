package no.norsatix.tienda.feature.recipe.detail

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * A tap on the portion stepper: [change] is -1 for one portion less and 1 for one more.
 */
internal data class PortionChange(val change: Int) : UiEvent
