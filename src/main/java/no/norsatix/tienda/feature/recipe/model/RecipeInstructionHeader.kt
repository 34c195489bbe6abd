/*
 * Instructions heading row.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * isExpanded has three states, and null means neither expanded nor collapsed is given.
 */
data class RecipeInstructionHeader(
    override val title: String,
    val isExpanded: Boolean? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
