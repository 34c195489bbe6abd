/*
 * UI event with one reload flag, not a DinnerNameEvent.
 */
package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

data class NavigateBack(
    val reload: Boolean
) : UiEvent
