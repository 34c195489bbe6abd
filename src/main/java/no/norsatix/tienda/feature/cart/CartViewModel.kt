package no.norsatix.tienda.feature.cart

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import no.norsatix.tienda.analytics.AnalyticsHelper
import com.ramcosta.composedestinations.generated.destinations.CategoryListDestination
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductParam
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.data.mapper.getProductItemMapping
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.usecase.cart.ValidationUseCase

/**
 * The cart tab: the rows of the current cart, grouped as the cart's groups are.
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

    init {
        dataFlow(
            cartService.cartState.map { cartState ->
                val cart = cartState.currentCart
                val rows = cart?.let {
                    getProductItemMapping(
                        cart = it,
                        deleted = emptySet(),
                        quantity = cartState.currentCartQuantity.orEmpty(),
                        resourceHelper = resourceHelper,
                        currentGroup = CartGroupType.Collection,
                    )
                }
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
        viewModelEvents.tryEmit(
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

    override fun onEvent(event: UiEvent) {
        when (event) {
            is Retry -> retry()
        }
    }
}
