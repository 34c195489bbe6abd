package no.norsatix.tienda.api.model.commerciallist

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * One of the shop's own product lists: its title, the text under it and its products.
 */
@Serializable
data class CommercialListDto(
    val id: Int,
    val title: String,
    val description: String? = null,
    val products: List<ProductDto> = emptyList(),
)
