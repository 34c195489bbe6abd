package no.norsatix.tienda.feature.search

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A search answered page by page.
 */
interface PaginatedSearch {

    /**
     * One page of a search for [query]. [type] is the request type searched (null for all),
     * [currentPage] counts from 1, [contextOfSearch] names where the search was made and
     * [appliedFiltersQuery] is the active filters, ready to be sent as a query value. A search
     * [fromShopList] looks for products only.
     */
    data class SearchQuery(
        val query: String,
        val type: String? = null,
        val currentPage: Int = 1,
        val pageSize: Int,
        val contextOfSearch: String? = null,
        val appliedFiltersQuery: String? = null,
        val fromShopList: Boolean = false,
    )

    /**
     * Loads the page after the last one once [loadMore] turns true. A new call replaces the wait
     * of the one before.
     */
    fun waitForNextPage(loadMore: MutableStateFlow<Boolean>)
}
