/*
 * A recipe tag group; id and title may be null, tags are required.
 */
package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.Serializable

@Serializable
data class RecipeGroupTagDto(
    val id: Int?,
    val title: String?,
    val tags: List<RecipeTagsDto>,
)
