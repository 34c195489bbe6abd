/*
 * Drives a product search that adds products to a shop list. Typed text goes into a state flow,
 * which init debounces and deduplicates, and each new search cancels the one before it; the result
 * becomes a SearchState of mapped product items. listQuantities mirrors the list's own details
 * from the repository. Add and remove write a pending quantity first and then send a
 * replace-quantity request, one request at a time behind a mutex, so a tap shows at once, before
 * the loaded details catch up. A failed change drops its pending value and turns the search state
 * into the generic failure message.
 */
package no.norsatix.tienda.feature.shoplist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.search.SearchResult
import no.norsatix.tienda.api.model.shoplist.ProductBody
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.feature.products.filter.FilterHelper
import no.norsatix.tienda.feature.search.PaginatedSearch

/**
 * Backs the product search that adds products to the list [listId].
 */
class ShopListSearchViewModel(
    private val shopListRepository: ShopListRepository,
    private val productRepository: ProductRepository,
    private val filterHelper: FilterHelper,
    val imageLoader: ImageLoader,
    private val resourceHelper: ResourceHelper,
    private val listId: Int,
    private val changeCartAmountService: ChangeCartAmountService,
    private val deepLinker: DeepLinker,
) : ViewModel() {

    /** What the search shows: nothing asked yet, a search running, its products, or a failure. */
    sealed interface SearchState {
        /**
         * Shown before any text is typed, and again whenever the text is blank.
         */
        data object Idle : SearchState

        data object Loading : SearchState

        data class Results(val products: List<ProductListItem>) : SearchState

        /**
         * Holds the generic failure string from resources, used for both a failed search and a
         * failed quantity change.
         */
        data class Failed(val message: String) : SearchState
    }

    private val _query = MutableStateFlow("")
    val query: StateFlow<String> = _query.asStateFlow()

    private val _state = MutableStateFlow<SearchState>(SearchState.Idle)
    val state: StateFlow<SearchState> = _state.asStateFlow()

    /** Quantities sent to the server that the loaded list details do not show yet. */
    private val pendingQuantities = mutableMapOf<Int, Int>()
    /**
     * Lets only one modifyProducts request run at a time, so rapid taps reach the repository one
     * after another rather than overlapping.
     */
    private val modifyMutex = Mutex()

    /** How many of each product (by id) the list holds now. */
    val listQuantities: StateFlow<Map<Int, Int>> =
        shopListRepository.getListDetails(listId)
            .map { result ->
                result.dataOrNull?.items.orEmpty().associate { it.product.productId to it.quantity }
                    .also { loaded -> pendingQuantities.entries.removeAll { (id, q) -> (loaded[id] ?: 0) == q } }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT), emptyMap())

    /**
     * A search starts only after typing pauses for 300 ms. A text equal to the previous one is
     * skipped, and collectLatest cancels a search still running when newer text arrives.
     */
    init {
        @OptIn(FlowPreview::class)
        viewModelScope.launch {
            _query.debounce(QUERY_DEBOUNCE).distinctUntilChanged().collectLatest { search(it) }
        }
    }

    /** The search field changed to [text]; the search follows once typing pauses. */
    @Suppress("UNUSED_PARAMETER")
    fun onQueryChange(text: String, focused: Boolean) {
        // Every keystroke updates the flow; the debounce in init decides when a search starts.
        _query.value = text
    }

    /** Searches the current text again, after a failure. */
    fun retry() {
        // Calls search directly, past the debounce and the duplicate filter, which would otherwise
        // drop the unchanged text.
        viewModelScope.launch { search(_query.value) }
    }

    /** Puts one more of [productId] in the list. */
    fun addProduct(productId: Int) = changeQuantity(productId, currentQuantity(productId) + 1)

    /** Takes one of [productId] out of the list; the last one removes the product. */
    fun removeProduct(productId: Int) = changeQuantity(productId, currentQuantity(productId) - 1)

    /**
     * A pending value wins over the loaded one. When a loaded update shows that same quantity, the
     * mapping in listQuantities deletes the pending entry. Example: the list holds 2, and two
     * quick adds give pending 3 and then 4 before any reload.
     */
    private fun currentQuantity(productId: Int): Int =
        pendingQuantities[productId] ?: listQuantities.value[productId] ?: 0

    private fun changeQuantity(productId: Int, quantity: Int) {
        // Stored before the request so the next tap counts from it. A remove at 0 gives -1, which
        // is clamped to 0 here and in the body.
        pendingQuantities[productId] = quantity.coerceAtLeast(0)
        viewModelScope.launch {
            // The absolute quantity is sent with replaceQuantity set; zero or less also sets
            // delete.
            val body = ProductBody(
                productId = productId,
                quantity = quantity.coerceAtLeast(0),
                delete = quantity <= 0,
                replaceQuantity = true,
            )
            val result = modifyMutex.withLock { shopListRepository.modifyProducts(listId, listOf(body)) }
            // On failure the pending value is dropped, so the count falls back to the loaded list,
            // and the failure replaces any search results on show.
            if (result !is DataResult.Success) {
                pendingQuantities.remove(productId)
                _state.value = SearchState.Failed(resourceHelper.getString(R.string.data_status_generic_fail))
            }
        }
    }

    private suspend fun search(text: String) {
        // Blank or whitespace-only text returns to Idle without a request.
        if (text.isBlank()) {
            _state.value = SearchState.Idle
            return
        }
        _state.value = SearchState.Loading
        // The trimmed text is sent, while each item gets the untrimmed text as its query.
        val result = productRepository.search(
            PaginatedSearch.SearchQuery(query = text.trim(), pageSize = PAGE_SIZE, fromShopList = true),
        )
        _state.value = when (result) {
            is DataResult.Success -> {
                // Only a products-only result yields items; a mixed result shows as an empty
                // Results list.
                val products = when (val data = result.data) {
                    is SearchResult.SearchResultProductsDto -> data.products
                    is SearchResult.SearchResultMixedDto -> emptyList()
                }
                SearchState.Results(
                    products.map { product ->
                        with(ProductsListUiMapper) {
                            // Each item is tagged as a shop-list search row that belongs to
                            // listId.
                            product.toProductUiItem(
                                amountType = ProductAmountType.ShopListSearch,
                                query = text,
                                fromListId = listId,
                            )
                        }
                    },
                )
            }

            else -> SearchState.Failed(resourceHelper.getString(R.string.data_status_generic_fail))
        }
    }

    /**
     * QUERY_DEBOUNCE is in milliseconds. PAGE_SIZE is the one page of products asked for each
     * search. STOP_TIMEOUT keeps the listQuantities upstream alive for 5 s after the last
     * subscriber leaves.
     */
    private companion object {
        const val QUERY_DEBOUNCE = 300L
        const val PAGE_SIZE = 24
        const val STOP_TIMEOUT = 5_000L
    }
}
