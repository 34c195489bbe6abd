package no.norsatix.tienda.feature.recipe.detail

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The buy button of the header: [isToBuy] adds the checked ingredients to the cart, false takes
 * them out again.
 */
internal data class RecipeBuyAction(val isToBuy: Boolean) : UiEvent
