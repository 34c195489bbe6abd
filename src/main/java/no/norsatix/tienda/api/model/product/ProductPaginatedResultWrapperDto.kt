package no.norsatix.tienda.api.model.product

import kotlinx.serialization.Serializable

/**
 * One page of products. next and previous may be absent and then decode as null, but decoding
 * fails if results is missing.
 */
@Serializable
data class ProductPaginatedResultWrapperDto(
    val next: String? = null,
    val previous: String? = null,
    val results: List<ProductDto>,
)
