package no.norsatix.tienda.feature.recipe.model

import no.norsatix.tienda.feature.products.changeproduct.ProductChangeResult

/**
 * Selected ingredient keys and the replacement chosen for each replaced ingredient.
 */
data class IngredientChanges(
    val selected: Set<Int> = emptySet(),
    val replaced: Map<Int, ProductChangeResult.Ingredient> = emptyMap(),
)
