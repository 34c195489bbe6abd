/*
 * Holds one page of recipes, with optional next and previous page strings.
 */
package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.Serializable

@Serializable
data class RecipePaginatedResultWrapperDto(
    val next: String? = null,
    val previous: String? = null,
    val results: List<RecipeDto>,
)
