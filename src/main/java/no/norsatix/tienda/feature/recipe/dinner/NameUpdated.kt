/*
 * The dinner's name field changed; holds its whole current text.
 */
package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

data class NameUpdated(
    val name: String
) : UiEvent
