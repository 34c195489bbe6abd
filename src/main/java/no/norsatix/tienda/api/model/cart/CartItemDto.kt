package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.AvailabilityDto
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * One cart row. The two totals are for the whole row, already multiplied by its quantity.
 */
@Serializable
data class CartItemDto(
    @SerialName("product") val product: ProductDto? = null,
    @SerialName("has_alternative_products") val hasAlternativeProducts: Boolean? = null,
    @SerialName("display_price_total") val displayPriceTotal: Double? = null,
    @SerialName("discounted_display_price_total") val discountedDisplayPriceTotal: Double? = null,
    @SerialName("availability") val availability: AvailabilityDto? = null,
)
