package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's text for an empty cart: a heading and the text under it.
 */
@Serializable
data class EmptyCartTextDto(
    @SerialName("title") val title: String = "",
    @SerialName("content") val content: String = "",
)
