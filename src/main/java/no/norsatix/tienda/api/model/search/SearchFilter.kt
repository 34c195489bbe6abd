package no.norsatix.tienda.api.model.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A filter offered with search results, chosen by the JSON "type" tag. Tags the app does not know
 * decode as [Unknown] (registered as the polymorphic default in SerializationKt).
 */
@Serializable
sealed class SearchFilter {

    @Serializable
    @SerialName("filter")
    data class FilterDto(
        val name: String,
        val value: String,
        @SerialName("display_value") val displayValue: String,
        val active: Boolean = false,
    ) : SearchFilter()

    @Serializable
    data object Unknown : SearchFilter()
}
