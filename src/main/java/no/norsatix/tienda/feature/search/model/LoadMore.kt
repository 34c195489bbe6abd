package no.norsatix.tienda.feature.search.model

import no.norsatix.tienda.api.model.product.ProductDto

/**
 * The load-more state of the list block [id]: whether a page is loading, the url of the next page
 * (null when there is none), and the products of all pages loaded so far.
 */
data class LoadMore(
    val id: String,
    val isLoading: Boolean,
    val nextUrl: String?,
    val items: List<ProductDto>,
)
