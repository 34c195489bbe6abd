package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A promotion shown on a product or banner. title is the visible label; style names the pill
 * variant it is drawn with.
 */
@Serializable
data class PromotionDto(
    val name: String? = null,
    val title: String = "",
    @SerialName("description_short")
    val descriptionShort: String? = null,
    @SerialName("accessibility_text")
    val accessibilityText: String? = null,
    val style: String? = null,
)
