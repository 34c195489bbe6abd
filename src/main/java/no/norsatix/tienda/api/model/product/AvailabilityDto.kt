package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether a product can be bought; code is the reason when it can't (e.g. "sold_out").
 */
@Serializable
data class AvailabilityDto(
    @SerialName("is_available")
    val isAvailable: Boolean = true,
    val description: String? = null,
    val code: String? = null,
)
