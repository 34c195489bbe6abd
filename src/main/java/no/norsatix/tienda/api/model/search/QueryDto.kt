package no.norsatix.tienda.api.model.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A suggested search query. requestType is the kind of search the query should open; an unknown
 * or absent value decodes as null.
 */
@Serializable
data class QueryDto(
    val query: String,
    @SerialName("request_type") val requestType: SearchResultType? = null,
)
