package no.norsatix.tienda.feature.search

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import no.norsatix.tienda.api.model.search.SearchResult
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.product.ProductRepository

/**
 * The product search, page by page: [search] loads a page of a query, and [waitForNextPage] loads
 * the page after the last one loaded when the list's load-more row asks for it. The next pages
 * are emitted on [nextPages].
 */
class PaginatedProductSearch(
    private val productRepository: ProductRepository,
    private val scope: CoroutineScope,
) : PaginatedSearch {

    @Volatile
    private var lastQuery: PaginatedSearch.SearchQuery? = null
    private var nextPageJob: Job? = null

    private val _nextPages = MutableSharedFlow<SearchResult>(extraBufferCapacity = 1)

    /**
     * The pages loaded by [waitForNextPage], in order.
     */
    val nextPages: SharedFlow<SearchResult> = _nextPages.asSharedFlow()

    /**
     * Loads the page [query] and remembers it as the last page of the search. A pending wait for
     * the next page of an earlier search is dropped.
     */
    suspend fun search(query: PaginatedSearch.SearchQuery): DataResult<SearchResult> {
        synchronized(this) {
            nextPageJob?.cancel()
            nextPageJob = null
            lastQuery = query
        }
        return productRepository.search(query)
    }

    @Synchronized
    override fun waitForNextPage(loadMore: MutableStateFlow<Boolean>) {
        nextPageJob?.cancel()
        nextPageJob = scope.launch {
            do {
                loadMore.first { it }
                val query = lastQuery ?: return@launch
                val nextQuery = query.copy(currentPage = query.currentPage + 1)
                val result = productRepository.search(nextQuery)
                val loaded = result is DataResult.Success
                if (loaded) {
                    lastQuery = nextQuery
                    _nextPages.emit((result as DataResult.Success).data)
                } else {
                    // A failed page can be asked for again.
                    loadMore.value = false
                }
            } while (!loaded)
        }
    }
}
