/*
 * Serializable tag; the JSON key icon_url fills icon, which stays null when absent.
 */
package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecipeTagDto(val id: Int, val title: String, val slug: String, @SerialName("icon_url") val icon: String? = null)
