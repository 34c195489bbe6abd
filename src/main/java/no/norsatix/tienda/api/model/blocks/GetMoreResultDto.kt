package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * One further page of products; next is the url of the page after it.
 */
@Serializable
data class GetMoreResultDto(
    val hasMore: Boolean = false,
    val next: String? = null,
    val results: List<ProductDto>,
)
