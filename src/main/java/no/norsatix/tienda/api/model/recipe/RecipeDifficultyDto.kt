package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Entries serialize by their lowercase id, as the server writes them.
 */
@Serializable
enum class RecipeDifficultyDto(val id: String) {
    @SerialName("easy")
    Easy("easy"),
    @SerialName("medium")
    Medium("medium"),
    @SerialName("hard")
    Hard("hard")
}
