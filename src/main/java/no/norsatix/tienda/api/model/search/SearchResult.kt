package no.norsatix.tienda.api.model.search

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.product.ProductDto

/**
 * Answer of a product search. Each endpoint returns one concrete kind, so the kinds carry no type
 * tag of their own.
 */
sealed class SearchResult {

    /**
     * Answer of the products-only search.
     */
    @Serializable
    data class SearchResultProductsDto(
        val type: String = SearchResultType.PRODUCT.value,
        val products: List<ProductDto> = emptyList(),
        val filters: List<SearchFilter> = emptyList(),
    ) : SearchResult()

    /**
     * Answer of the mixed search; type is the request type that was searched ("mixed" for all).
     */
    @Serializable
    data class SearchResultMixedDto(
        val type: String,
        val attributes: SearchResultMixedAttributesDto? = null,
        val items: List<SearchResultMixedItemDto> = emptyList(),
        val filters: List<SearchFilter> = emptyList(),
    ) : SearchResult()
}
