/*
 * Holds one recipe tag, with an optional icon URL, as a generic list item.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class RecipeTagUiItem(
    val id: Int = 0,
    override val title: String = "",
    val iconUrl: String? = null,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
