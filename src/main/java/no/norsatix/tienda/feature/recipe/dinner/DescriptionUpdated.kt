/*
 * The dinner's notes field changed; holds its whole current text.
 */
package no.norsatix.tienda.feature.recipe.dinner

import no.norsatix.tienda.core.ui.model.UiEvent

data class DescriptionUpdated(
    val description: String
) : UiEvent
