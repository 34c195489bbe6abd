package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * One product of a shop list, how many of it the list holds, and whether other products may replace it.
 */
@Serializable
data class ShopListItemDto(
    val product: ProductDto,
    val quantity: Int = 0,
    @SerialName("has_alternative_products") val hasAlternativeProducts: Boolean = false,
)
