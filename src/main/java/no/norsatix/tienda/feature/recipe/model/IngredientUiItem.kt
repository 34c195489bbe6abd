package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * A recipe ingredient shown as a product row: [productItem] is the product that covers it,
 * [portionQuantity] how much of it one portion needs, and [isSelected] whether it is ticked for
 * buying. It is a list row of the recipe's ingredients, titled by its product.
 */
data class IngredientUiItem(
    val id: Int,
    val productId: Int,
    val recipeId: Int,
    val portionQuantity: Double,
    val accessibilityInfoText: String,
    val productItem: ProductListItem,
    val isSelected: Boolean,
    override val requestAccessibilityFocus: Boolean = false,
) : GenericListItem {
    override val title: String?
        get() = productItem.title
}
