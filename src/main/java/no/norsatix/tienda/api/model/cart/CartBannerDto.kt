package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A dismissable banner at the top of the cart, with its text and images.
 */
@Serializable
data class CartBannerDto(
    @SerialName("text") val text: String = "",
    @SerialName("image_uri") val imageUri: List<String>? = null,
    @SerialName("dismiss_url") val dismissUrl: String? = null,
)
