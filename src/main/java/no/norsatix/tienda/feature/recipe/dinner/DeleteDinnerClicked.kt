package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The delete button was tapped; nothing is deleted before ConfirmDelete.
 */
data object DeleteDinnerClicked : UiEvent
