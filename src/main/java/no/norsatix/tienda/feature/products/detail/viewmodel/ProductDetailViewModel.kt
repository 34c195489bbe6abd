/*
 * Drives the product detail screen: load or Retry fetches one product and then its related
 * products into loaded, and uiState combines that with the cart, the open sections and the user's
 * language, mapping everything through ProductDetailUiMapper each time any of them changes. Screen
 * actions either toggle a section, refetch, or send quantity changes to ChangeCartAmountService.
 * Those changes are built from the mapped buy button or from a related product row. The mapping
 * runs while uiState is collected and for STOP_TIMEOUT after its last collector stops.
 */
package no.norsatix.tienda.feature.products.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.toDto
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.product.ProductRepository
import no.norsatix.tienda.feature.products.detail.ProductDetailAction
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUi
import no.norsatix.tienda.feature.products.detail.model.ProductDetailUiMapper
import no.norsatix.tienda.feature.products.events.ProductAmountInListDecreased
import no.norsatix.tienda.feature.products.events.ProductAmountInListIncreased

/** The product detail screen. */
class ProductDetailViewModel(
    private val productRepository: ProductRepository,
    private val cartService: CartService,
    private val changeCartAmountService: ChangeCartAmountService,
    private val configurationRepository: ConfigurationRepository,
    private val deepLinker: DeepLinker,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    val imageLoader: ImageLoader,
) : ViewModel() {

    /** A loaded product and the products related to it. */
    private data class LoadedProduct(val product: ProductDto, val related: List<ProductDto>)

    /**
     * The last product asked for. load compares against it and Retry refetches it; it stays null
     * until the first load.
     */
    private var param: ProductParam? = null
    /**
     * Holds the raw fetch result apart from the mapping, so cart, section and language changes
     * remap without fetching again.
     */
    private val loaded = MutableStateFlow<UiModel<LoadedProduct>>(UiModel.Loading())
    /**
     * Holds the sections the user has opened; fetch never touches it, so they stay open across
     * refetches.
     */
    private val expandedSections = MutableStateFlow<Set<ProductDetailUi.TabsUi>>(emptySet())

    /**
     * The product as the screen shows it, mapped again whenever the cart, the open sections or the
     * user's language change.
     */
    val uiState: StateFlow<UiModel<ProductDetailUi>> =
        combine(
            loaded,
            cartService.cartState,
            expandedSections,
            configurationRepository.getUserLanguage(),
        ) { result, cart, expanded, language ->
            when (result) {
                is UiModel.Success -> UiModel.Success(
                    ProductDetailUiMapper.map(
                        deepLinkService = deepLinker,
                        resourceHelper = resourceHelper,
                        productDto = result.data.product,
                        relatedProducts = result.data.related,
                        cartQuantity = cart.currentCartQuantity.orEmpty(),
                        userLanguage = language.lowercase(),
                        expandedSection = expanded,
                    ),
                )
                is UiModel.Failed -> UiModel.Failed(result.message, result.exception)
                else -> UiModel.Loading()
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(STOP_TIMEOUT), UiModel.Loading())

    /**
     * Loads the product [param] names, unless it is the one already shown.
     */
    fun load(param: ProductParam) {
        // The same param skips the fetch unless the last attempt failed. Opening the screen again
        // after an error tries again, while a loaded or still loading product is kept.
        if (this.param == param && loaded.value !is UiModel.Failed) return
        // Stored before fetch, so Retry can use it even when its id is not a number.
        this.param = param
        fetch(param)
    }

    fun onAction(action: ProductDetailAction) {
        when (action) {
            is ProductDetailAction.ChangeAmount -> changeAmount(action.delta)
            is ProductDetailAction.ToggleSection -> expandedSections.update { updateTabs(action.tab, it) }
            is ProductDetailAction.ListEvent -> onListEvent(action.event)
            // Does nothing before the first load, since param is still null; otherwise it
            // refetches even when the product already loaded.
            ProductDetailAction.Retry -> param?.let { fetch(it) }
        }
    }

    private fun fetch(param: ProductParam) {
        // A non-numeric id such as "abc" fails at once without calling the repository.
        val productId = param.id.toIntOrNull()
        if (productId == null) {
            loaded.value = UiModel.Failed()
            return
        }
        // Set to Loading first, so uiState leaves a previous Failed or Success while the request
        // runs.
        loaded.value = UiModel.Loading()
        viewModelScope.launch {
            // Related products are asked for only after the product itself succeeds, one call
            // after the other.
            loaded.value = when (val product = productRepository.getProductDetail(productId, param.context)) {
                is DataResult.Success -> {
                    // Related products are extra: when they fail to load the product is shown
                    // without them.
                    val related = (productRepository.getRelatedProducts(productId) as? DataResult.Success)
                        ?.data?.results.orEmpty()
                    UiModel.Success(LoadedProduct(product.data, related))
                }
                is DataResult.Error -> UiModel.Failed(product.description, product.exception)
                else -> UiModel.Failed()
            }
        }
    }

    /** Sends the product's cart item with [delta] as its quantity. */
    private fun changeAmount(delta: Int) {
        // Nothing is sent while uiState carries no data, as before the product is mapped; the cart
        // item comes from the mapped buy button.
        val product = uiState.value.data ?: return
        val item = product.priceAndQuantity.buyButton.cartItemToAdd
        // The item's quantity is replaced by the delta, so a ChangeAmount of -1 sends the item
        // with quantity -1.
        changeCartAmountService.increaseQuantity(item.copy(quantity = delta))
    }

    private fun onListEvent(event: UiEvent) {
        // Only the two amount events from related product rows are handled; every other event is
        // dropped.
        when (event) {
            is ProductAmountInListIncreased -> changeListAmount(event.item, 1)
            is ProductAmountInListDecreased -> changeListAmount(event.item, -1)
            else -> Unit
        }
    }

    /**
     * The cart DTO is built from the row's tracking product, with +1 or -1 from onListEvent passed
     * as stock.
     */
    private fun changeListAmount(item: ProductListItem, delta: Int) {
        changeCartAmountService.increaseQuantity(
            item.cartTrackingProduct.toDto(
                id = item.id,
                title = item.title,
                price = item.productPrice.actualPrice,
                currency = item.currency,
                stock = delta,
            ),
        )
    }

    companion object {
        /**
         * Milliseconds the combined flow stays active after its last collector stops, so a short
         * gap doesn't restart the mapping.
         */
        private const val STOP_TIMEOUT = 5_000L

        /**
         * The open sections after [tab] is toggled: closed when it is in [expanded], opened
         * otherwise.
         */
        fun updateTabs(tab: ProductDetailUi.TabsUi, expanded: Set<*>): Set<ProductDetailUi.TabsUi> {
            // Elements of other types in the untyped set are dropped first. With {A}, toggling A
            // gives the empty set and toggling B gives {A, B}.
            val current = expanded.filterIsInstance<ProductDetailUi.TabsUi>().toSet()
            return if (tab in current) current - tab else current + tab
        }
    }
}
