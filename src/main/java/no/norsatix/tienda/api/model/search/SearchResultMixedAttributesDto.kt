package no.norsatix.tienda.api.model.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Attributes of a mixed search answer; requestTypes lists the tabs that can be searched.
 */
@Serializable
data class SearchResultMixedAttributesDto(
    @SerialName("request_types") val requestTypes: List<RequestTypesDto>? = null,
)
