package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One group of cart rows. groupType is "recipes" or "categories"; id is then the recipe's or the
 * category's (or list's) id.
 */
@Serializable
data class CartGroupDto(
    @SerialName("id") val id: Int? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("items") val cartItems: List<CartItemDto>? = null,
    @SerialName("group_type") val groupType: String? = null,
)
