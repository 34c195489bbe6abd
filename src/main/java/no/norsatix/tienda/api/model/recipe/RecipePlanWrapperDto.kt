/*
 * Bundles a recipe plan's optional title, recipes, description, alert and slug as recipe list
 * data.
 */
package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData

/**
 * All fields default to null, so input with any key missing still decodes.
 */
@Serializable
data class RecipePlanWrapperDto(
    val title: String? = null,
    val recipes: List<RecipeDto>? = null,
    val description: String? = null,
    val alert: AlertDto? = null,
    val slug: String? = null,
) : RecipeData
