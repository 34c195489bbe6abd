package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * One product of a shop list and how many of it the list holds.
 */
@Serializable
data class ShopListItemDto(
    val product: ProductDto,
    val quantity: Int = 0,
)
