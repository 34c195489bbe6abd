package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.Serializable

/**
 * Entries serialize by constant name ("Easy"), not by their lowercase id.
 */
@Serializable
enum class RecipeDifficultyDto(val id: String) {
    Easy("easy"),
    Medium("medium"),
    Hard("hard")
}
