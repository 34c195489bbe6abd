package no.norsatix.tienda.api.model.recipe

import kotlinx.serialization.Serializable

/**
 * Alert shown under a recipe plan. type is "info" or "success"; any other value, or none, is shown
 * as a neutral alert.
 */
@Serializable
data class AlertDto(
    val title: String? = null,
    val description: String? = null,
    val type: String? = null,
)
