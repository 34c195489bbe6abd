/*
 * Serializable tag that is also a RecipeData item; missing JSON keys fall back to these defaults.
 */
package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.recipe.recipelist.RecipeData

@Serializable
data class RecipeTagsDto(
    val id: Int = 0,
    val title: String = "",
    @SerialName("icon_url")
    val iconUrl: String? = ""
) : RecipeData
