package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The discard warning was confirmed: the changes are dropped and the builder closes.
 */
data object ConfirmClose : UiEvent
