package no.norsatix.tienda.feature.recipe.detail

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * The expand toggle of an instruction header was tapped.
 */
internal object IngredientExpansion : UiEvent
