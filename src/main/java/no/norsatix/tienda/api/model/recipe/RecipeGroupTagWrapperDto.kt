/*
 * Wraps the recipe tag groups read from the required "groups" key.
 */
package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecipeGroupTagWrapperDto(
    @SerialName("groups")
    val recipeGroups: List<RecipeGroupTagDto>,
)
