package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * A recipe plan shown as a carousel; [showViewAll] adds the link to the plan's full list. The
 * first carousel of a page requests accessibility focus.
 */
data class RecipeCarouselUiItem(
    val planUiItem: RecipePlanUiItem,
    val showViewAll: Boolean,
    val isFirstItem: Boolean = false,
) : GenericListItem {
    override val title: String get() = planUiItem.title

    override val requestAccessibilityFocus: Boolean get() = isFirstItem
}
