package no.norsatix.tienda.api.model.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One search tab: its request type, label and number of hits.
 */
@Serializable
data class RequestTypesDto(
    val type: String,
    @SerialName("display_name") val displayName: String,
    val count: Int = 0,
)
