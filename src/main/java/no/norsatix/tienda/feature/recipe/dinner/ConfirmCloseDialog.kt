package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * Asks the screen to show the discard warning before closing.
 */
data object ConfirmCloseDialog : UiEvent
