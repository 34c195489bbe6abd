package no.norsatix.tienda.feature.search.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem

/**
 * A recipe found by the search. [location] and [details] say where it was shown (the screen and
 * the result type searched) for the click tracking.
 */
data class SearchRecipeUiItem(
    val recipe: RecipeUiItem,
    val location: String,
    val details: String,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {
    override val title: String get() = recipe.title
}
