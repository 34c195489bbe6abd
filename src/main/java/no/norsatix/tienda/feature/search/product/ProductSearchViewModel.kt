package no.norsatix.tienda.feature.search.product

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.clicks.ClickEvent
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.events.model.MixedSearchClickData
import no.norsatix.tienda.api.model.search.SearchResult
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto
import no.norsatix.tienda.api.model.search.SearchResultType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.model.tab.TabUiModel
import no.norsatix.tienda.core.common.ui.compose.model.tab.TiendaTab
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ListLoadMore
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.feature.products.filter.FilterChipModel
import no.norsatix.tienda.feature.products.filter.FilterHelper
import no.norsatix.tienda.feature.products.filter.FilterUiModel
import no.norsatix.tienda.feature.search.PaginatedProductSearch
import no.norsatix.tienda.feature.search.PaginatedSearch
import no.norsatix.tienda.feature.search.mapSearchResults

/**
 * The product search: the query typed, the result type (tab) searched and the filters chosen
 * ([filterHelper], shared with the filter screen) give one page of results, shown per tab; the
 * list's load-more row loads the next pages of the selected tab.
 */
class ProductSearchViewModel(
    private val productRepository: ProductRepository,
    private val filterHelper: FilterHelper,
    private val changeAmountService: ChangeCartAmountService,
    private val analyticsHelper: AnalyticsHelper,
    val imageLoader: ImageLoader,
    private val resourceHelper: ResourceHelper,
    /** The app-wide event flow. */
    private val dispatcherProvider: MutableSharedFlow<AppEvent<*>>,
    private val deepLinker: DeepLinker,
    private val locationContext: LocationContext?,
    searchType: String?,
    private val productAmountType: ProductAmountType,
    private val dinnerListContext: DinnerListContext?,
) : BaseViewModel<ProductSearchViewModel.SearchState>() {

    /**
     * What the screen shows: the [query] searched, the tab row, the filter row and the rows of
     * each tab ([pages], in tab order).
     */
    data class SearchState(
        val query: String,
        val tabUiModel: TabUiModel? = null,
        val filters: FilterUiModel? = null,
        val pages: List<List<GenericListItem>> = emptyList(),
    )

    private val paginatedSearch = PaginatedProductSearch(productRepository, viewModelScope)

    private var query = ""
    private var type: String? = searchType
    private var loadedPages = 0
    private var searchJob: Job? = null

    private val _scrollToTop = MutableStateFlow(false)

    /** Turns true when the first page of a new search is shown. */
    val scrollToTop: StateFlow<Boolean> = _scrollToTop.asStateFlow()

    /** The rows of each tab. */
    val pages: Flow<List<List<GenericListItem>>> = uiState.map { it.data?.pages.orEmpty() }

    init {
        // A new search starts without the filters of an earlier one.
        filterHelper.setFilters(emptyList())
        state.value = UiModel.Empty(data = SearchState(query = query))
        filterHelper.changes.onEach { runSearch(debounce = false) }.launchIn(viewModelScope)
        paginatedSearch.nextPages.onEach { appendPage(it) }.launchIn(viewModelScope)
    }

    /**
     * Searches [query] (or the current text when null) in the tab [tabId] (or the current tab).
     * Typing waits for a pause before searching; the same query in the same tab is not searched
     * again unless the last search failed.
     */
    fun search(query: String? = null, tabId: String? = null) {
        val newQuery = query ?: this.query
        val newType = tabId ?: type
        if (newQuery == this.query && newType == type && state.value !is UiModel.Failed) return
        this.query = newQuery
        type = newType
        runSearch(debounce = query != null && tabId == null)
    }

    /**
     * Tracks a switch to [tab]; choosing the tab already shown is not tracked.
     */
    fun trackTabSelection(tab: TiendaTab) {
        if (tab.id == type) return
        val clickEventData = tab.clickEventData ?: MixedSearchClickData(
            action = "search",
            resourceType = "request_type",
            resourceValue = tab.id,
            elementType = "tab",
            fromSource = type,
        )
        analyticsHelper.track(ClickEvent(clickEventData))
    }

    /**
     * Takes the filter of [filterChip] off; the search runs again.
     */
    fun removeFromSearch(filterChip: FilterChipModel) {
        filterHelper.setActive(filterChip.filterGroupId, false)
    }

    override fun retry() {
        runSearch(debounce = false)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
            // Navigation the screen doesn't carry out itself (actions) goes to the app.
            is Navigation -> dispatcherProvider.tryEmit(AppEvent.Navigate(event))
        }
    }

    private fun runSearch(debounce: Boolean) {
        searchJob?.cancel()
        val searchQuery = query
        val searchType = type
        _scrollToTop.value = false
        // The text searched shows at once, with the earlier results while the new ones load.
        state.value = UiModel.Loading((state.value.data ?: SearchState(searchQuery)).copy(query = searchQuery))
        searchJob = viewModelScope.launch {
            if (debounce) delay(QUERY_DEBOUNCE)
            val result = paginatedSearch.search(
                PaginatedSearch.SearchQuery(
                    query = searchQuery.trim(),
                    type = searchType,
                    pageSize = PAGE_SIZE,
                    contextOfSearch = locationContext?.location,
                    appliedFiltersQuery = filterHelper.appliedFiltersQuery,
                ),
            )
            when (result) {
                is DataResult.Success -> {
                    loadedPages = 1
                    val mixed = result.data.asMixed()
                    filterHelper.setFilters(mixed.filters)
                    // The answer names the type searched ("mixed" for all), which the tabs select.
                    type = mixed.type
                    val searchState = SearchState(searchQuery).withResults(mixed)
                    state.value = if (searchState.pages.all { it.isEmpty() }) {
                        UiModel.Empty(data = searchState)
                    } else {
                        UiModel.Success(searchState)
                    }
                    _scrollToTop.value = true
                }

                // The text searched stays in the search bar.
                is DataResult.Error -> state.value = UiModel.Failed(
                    result.description ?: resourceHelper.getString(R.string.data_status_generic_fail),
                    result.exception,
                    SearchState(searchQuery),
                )

                DataResult.Loading -> Unit
            }
        }
    }

    /**
     * Adds the next page of the selected tab after its rows, in place of the load-more row.
     */
    private suspend fun appendPage(result: SearchResult) {
        val current = state.value
        if (current is UiModel.Loading) return
        val currentState = current.data ?: return
        loadedPages++
        val nextPage = currentState.copy(pages = emptyList()).withResults(result.asMixed())
        val newRows = nextPage.pages.flatten()
        val selectedIndex = currentState.tabUiModel?.selectedIndex ?: 0
        val pages = currentState.pages.mapIndexed { index, rows ->
            if (index == selectedIndex) rows.filterNot { it is ListLoadMore } + newRows else rows
        }
        state.value = UiModel.Success(currentState.copy(pages = pages))
    }

    private suspend fun SearchState.withResults(mixed: SearchResult.SearchResultMixedDto): SearchState {
        val uiModel = mapSearchResults(
            data = mixed,
            hasMoreResults = mixed.hasMoreResults(loadedPages),
            cartQuantity = HashMap(changeAmountService.cartState.value.currentCartQuantity.orEmpty()),
            searchHelper = paginatedSearch,
            resourceHelper = resourceHelper,
            deepLinkService = deepLinker,
            query = query,
            amountType = productAmountType,
            dinnerListContext = dinnerListContext,
        )
        return copy(tabUiModel = uiModel.tabData, filters = uiModel.chipData, pages = uiModel.listData)
    }

    /**
     * A single result type has more pages while its hit count is beyond the pages loaded (or, with
     * no count, while a page comes back full). The mixed overview has no further pages.
     */
    private fun SearchResult.SearchResultMixedDto.hasMoreResults(page: Int): Boolean {
        if (type == SearchResultType.MIXED.value) return false
        val total = attributes?.requestTypes?.firstOrNull { it.type == type }?.count
        return if (total != null) total > page * PAGE_SIZE else items.size >= PAGE_SIZE
    }

    /** A products-only answer as a mixed one of products. */
    private fun SearchResult.asMixed(): SearchResult.SearchResultMixedDto = when (this) {
        is SearchResult.SearchResultMixedDto -> this
        is SearchResult.SearchResultProductsDto -> SearchResult.SearchResultMixedDto(
            type = type,
            items = products.map { SearchResultMixedItemDto.ProductMixedResult(it) },
            filters = filters,
        )
    }

    private companion object {
        const val QUERY_DEBOUNCE = 300L
        const val PAGE_SIZE = 24
    }
}
