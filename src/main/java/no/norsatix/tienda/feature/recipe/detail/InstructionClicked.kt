package no.norsatix.tienda.feature.recipe.detail

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The number of the step [id] was tapped, marking it finished or not finished again.
 */
internal data class InstructionClicked(val id: Int) : UiEvent
