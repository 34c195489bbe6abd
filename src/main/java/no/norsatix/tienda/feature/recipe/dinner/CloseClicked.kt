package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The builder's close button or system back; the view model asks for confirmation when there are
 * unsaved changes.
 */
data object CloseClicked : UiEvent
