package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fruit and vegetables in the cart, each with the country it comes from.
 */
@Serializable
data class CountryOfOriginDto(
    @SerialName("items") val items: List<Item> = emptyList(),
) {
    @Serializable
    data class Item(
        @SerialName("id") val id: Int,
        @SerialName("name") val name: String,
        @SerialName("country") val country: String? = null,
        @SerialName("size") val size: String? = null,
    )
}
