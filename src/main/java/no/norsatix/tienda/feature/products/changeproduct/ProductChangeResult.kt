/*
 * Describes the outcome of swapping a product or an ingredient for another. Every case passes its
 * replaced id up as idToChange, so callers can find the entry to update without matching on the
 * variant.
 */
package no.norsatix.tienda.feature.products.changeproduct

import no.norsatix.tienda.api.model.product.ProductCategoryDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.recipe.IngredientDto

sealed class ProductChangeResult(
    val idToChange: Int,
) {
    data class Product(
        val oldProductId: Int,
        val recipeId: Int? = null,
        val listId: Int? = null,
        val product: ProductDto,
    ) : ProductChangeResult(oldProductId)

    data class Ingredient(
        val oldIngredientId: Int,
        val newIngredient: IngredientDto,
    ) : ProductChangeResult(oldIngredientId)

    /**
     * Reports that no replacement exists for id. The category and slot flag default to null and
     * false.
     */
    data class NoAlternative(
        val id: Int,
        val productCategory: ProductCategoryDto? = null,
        val isLimitedBySelectedSlot: Boolean = false,
    ) : ProductChangeResult(id)
}
