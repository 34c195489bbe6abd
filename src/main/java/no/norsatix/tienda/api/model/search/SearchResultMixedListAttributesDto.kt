package no.norsatix.tienda.api.model.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Heading of a group of mixed results. navigateTo is the request type the heading opens, or null
 * when the heading is not clickable.
 */
@Serializable
data class SearchResultMixedListAttributesDto(
    @SerialName("display_name") val displayName: String,
    @SerialName("navigate_to") val navigateTo: String? = null,
)
