package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The delete confirmation was accepted: the dinner list is deleted.
 */
data object ConfirmDelete : UiEvent
