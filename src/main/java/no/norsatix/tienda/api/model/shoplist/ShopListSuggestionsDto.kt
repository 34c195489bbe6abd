package no.norsatix.tienda.api.model.shoplist

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * One page of suggested products. [next] is the address of the following page, null on the last
 * one.
 */
@Serializable
data class ShopListSuggestionsDto(
    val results: List<ProductDto> = emptyList(),
    val next: String? = null,
)
