/*
 * Wraps a GenericListItem list, and data-class equality compares it element by element.
 */
package no.norsatix.tienda.feature.recipe.list

import no.norsatix.tienda.core.common.ui.model.GenericListItem

data class RecipeListUi(
    val items: List<GenericListItem>
)
