/*
 * One ingredient as display text.
 */
package no.norsatix.tienda.feature.recipe.model

/**
 * The private id still counts in the generated equality.
 */
data class RecipeIngredient(
    private val id: Int,
    val quantityUnit: String,
    val description: String,
)
