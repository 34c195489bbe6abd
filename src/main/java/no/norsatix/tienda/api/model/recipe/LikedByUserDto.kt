package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.Serializable

/**
 * Answer of the like toggle: value is whether the recipe is liked after the toggle.
 */
@Serializable
data class LikedByUserDto(val value: Boolean)
