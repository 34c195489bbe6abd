package no.norsatix.tienda.api.model.search

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind of search request; value is the name sent to and received from the search API.
 */
@Serializable
enum class SearchResultType(val value: String) {
    @SerialName("mixed")
    MIXED("mixed"),

    @SerialName("product")
    PRODUCT("product"),

    @SerialName("recipe")
    RECIPE("recipe"),

    @SerialName("category")
    CATEGORY("category"),
}
