package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Asks the screen to show the delete confirmation.
 */
data object ConfirmDeleteDialog : UiEvent
