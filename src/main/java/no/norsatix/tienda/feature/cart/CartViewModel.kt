package no.norsatix.tienda.feature.cart

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.analytics.AnalyticsHelper
import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination
import com.ramcosta.composedestinations.generated.destinations.CheckoutRecommendationDestination
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ChangeProduct
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.data.mapper.getCartUiItems
import no.norsatix.tienda.data.mapper.toCartCheckOutBarUi
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.usecase.cart.ValidationUseCase
import no.norsatix.tienda.feature.base.toCartItem
import no.norsatix.tienda.feature.cart.group.groupType
import no.norsatix.tienda.feature.cart.model.CartCheckOutBarUi
import no.norsatix.tienda.feature.cart.ui.CartTopBarEvent
import no.norsatix.tienda.feature.products.events.ProductDeleteClicked

/**
 * The cart tab: the rows of the current cart as CartMapper maps them (banners, dinners, groups,
 * summary, coupon, empty state), the checkout bar, and checkout.
 */
class CartViewModel(
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val validationUseCase: ValidationUseCase,
    private val deepLinker: DeepLinker,
    private val imageLoader: ImageLoader,
    private val configurationRepository: ConfigurationRepository,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
) : BaseViewModel<List<GenericListItem>>() {

    /** The bar under the cart: its total and free-delivery progress; null while the cart is empty. */
    private val _checkOutBar = MutableStateFlow<CartCheckOutBarUi?>(null)
    val checkOutBar: StateFlow<CartCheckOutBarUi?> = _checkOutBar.asStateFlow()

    /** Why checkout was refused, shown until the next attempt; null when nothing was refused. */
    private val _checkoutError = MutableStateFlow<String?>(null)
    val checkoutError: StateFlow<String?> = _checkoutError.asStateFlow()

    /** Whether the sheet that switches the grouping is open. */
    private val _showGroupSheet = MutableStateFlow(false)
    val showGroupSheet: StateFlow<Boolean> = _showGroupSheet.asStateFlow()

    /**
     * Screens to open, each once (a replayed navigation would open it again on the way back).
     */
    private val navigation = Channel<UiEvent>(Channel.BUFFERED)
    val navigationEvents: Flow<UiEvent> = navigation.receiveAsFlow()

    init {
        dataFlow(
            combine(cartService.cartState, configurationRepository.userState) { cartState, userState ->
                val cart = cartState.currentCart
                _checkOutBar.value = cart?.takeIf { it.quantityCount > 0 }?.toCartCheckOutBarUi()
                val rows = cart?.getCartUiItems(
                    deleted = emptySet(),
                    quantity = cartState.currentCartQuantity.orEmpty(),
                    resourceHelper = resourceHelper,
                    currentGroup = cart.groupType(),
                    deepLinker = deepLinker,
                    isLoggedInUser = userState.isLoggedIn,
                )
                // A cart request in flight keeps the rows shown so far under the loading state.
                when {
                    cartState.isLoading || rows == null -> UiModel.Loading(rows)
                    else -> UiModel.Success(rows)
                }
            }
        )
    }

    override fun retry() {
        cartService.updateCart()
    }

    /**
     * Opens the products of [item]'s brand. The row carries no brand, so it is taken from the
     * row's product in the current cart (its loose items or any group); a product without a brand
     * id opens nothing.
     */
    fun onBrandClicked(item: ProductListItem) {
        val cart = cartService.cartState.value.currentCart ?: return
        val cartItems = cart.cartItems.orEmpty() + cart.groups.orEmpty().flatMap { it.cartItems.orEmpty() }
        val product = cartItems.firstOrNull { it.product?.productId == item.id }?.product ?: return
        val brandId = product.brandId ?: return
        navigation.trySend(
            Navigation.Direction(
                CategoryListDestination(
                    ProductParam(
                        id = brandId.toString(),
                        name = product.brandName,
                        type = ProductParam.Type.BrandCategory,
                    )
                )
            )
        )
    }

    /**
     * Checkout: a valid cart goes on to the recommendations before the checkout page; a cart with
     * products that can't be delivered opens their list; any other refusal shows its reason.
     */
    fun checkout() {
        _checkoutError.value = null
        viewModelScope.launch {
            val result = validationUseCase.validateCheckout()
            when {
                result.isValid -> navigation.trySend(Navigation.Direction(CheckoutRecommendationDestination))
                result.cartValidationErrorUi?.errorType == UNAVAILABLE_PRODUCTS ->
                    navigation.trySend(result.unavailableProductsDirection)
                else -> _checkoutError.value = result.cartValidationErrorUi?.description.orEmpty()
            }
        }
    }

    fun dismissGroupSheet() {
        _showGroupSheet.value = false
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
            is CartTopBarEvent.GroupClicked -> _showGroupSheet.value = true
            is ShopList.RemoveFromCart -> cartService.deleteDinnerFromCart(event.list.id, CART_SECTION, event.list.trackingProduct)
            is ShopList.AddToCart -> cartService.addList(event.list.trackingProduct, event.list.id)
            is ProductDeleteClicked -> cartService.increaseQuantity(event.productItem.toCartItem(-event.productItem.quantity))
            is ChangeProduct -> navigation.trySend(event.navigation)
        }
    }

    private companion object {
        /** The validation error type of a cart holding products that can't be delivered. */
        const val UNAVAILABLE_PRODUCTS = "unavailable_products"
        const val CART_SECTION = "Cart"
    }
}
