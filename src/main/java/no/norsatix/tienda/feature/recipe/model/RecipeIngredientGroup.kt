/*
 * A titled group of ingredients as one list row.
 */
package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * Equality compares the whole ingredient list, element by element.
 */
data class RecipeIngredientGroup(
    override val title: String,
    val ingredients: List<RecipeIngredient>,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem
