package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product marking (e.g. vegan) with its icon.
 */
@Serializable
data class ClientClassifierDto(
    val name: String = "",
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("is_important")
    val isImportant: Boolean = false,
)
