package no.norsatix.tienda.data.usecase.lastorder

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.orders.UseLastOrderRecord
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.orders.OrdersRepository
import no.norsatix.tienda.data.usecase.base.BaseUseCase

/**
 * The "order again" page of the order [orderNumber], which Koin takes from the lookup parameter:
 * the order's products with the cart's quantities, mapped again on every cart change, whether the
 * order was added to the cart, and which accordions are open.
 */
class LastOrderUseCase(
    private val orderNumber: String,
    private val ordersRepository: OrdersRepository,
    private val cartService: CartService,
    private val resourceHelper: ResourceHelper,
    private val deepLinker: DeepLinker,
) : BaseUseCase<List<GenericListItem>> {

    private val lastOrder = MutableStateFlow<DataResult<UseLastOrderRecord>>(DataResult.Loading)
    /** The cart's quantities when the order was handed to the cart; null until then. */
    private val cartBeforeAdding = MutableStateFlow<Map<ProductCartId, Int>?>(null)
    private val accordionStates = MutableStateFlow<Map<String, Boolean>>(emptyMap())

    override val outputFlow: Flow<DataResult<List<GenericListItem>>> =
        combine(lastOrder, cartService.cartState, cartBeforeAdding, accordionStates) { result, cartState, before, accordions ->
            val quantities = cartState.currentCartQuantity.orEmpty()
            // The cart has answered the tap with the quantities it had: the add was refused, so the page is as before it.
            if (before != null && !cartState.isLoading && quantities == before) {
                cartBeforeAdding.compareAndSet(before, null)
            }
            when (result) {
                is DataResult.Success -> DataResult.Success(
                    result.data.mapLastOrder(
                        orderNumber = orderNumber,
                        isCartLoading = cartState.isLoading,
                        // Added once the cart has answered with other quantities than at the tap.
                        addedOrderToCart = before != null && quantities != before,
                        cartQuantity = quantities,
                        accordionStates = accordions,
                        resourceHelper = resourceHelper,
                        deepLinkService = deepLinker,
                        locationContext = LocationContext(resourceHelper.getString(R.string.analytics_screen_use_last_order)),
                    ),
                )
                is DataResult.Error -> result
                DataResult.Loading -> DataResult.Loading
            }
        }

    override suspend fun registerUseCase() {
        lastOrder.value = DataResult.Loading
        lastOrder.value = ordersRepository.getLastOrder(orderNumber)
    }

    /** Adds every product of the order to the cart, as the order details' "order again" does. */
    fun addOrderToCart() {
        val before = cartService.cartState.value.currentCartQuantity.orEmpty()
        cartService.addOneOfEach(
            listOf(CartItemToAddDto(orderNumber = orderNumber, quantity = 1, fromSourceName = "Last Order")),
            ChangeCartAmountService.ItemType.Orders,
        )
        // Kept once the cart is on its way, so that the combine above never sees it beside the cart before the tap.
        cartBeforeAdding.value = before
    }

    /** Opens or closes the accordion titled [title]. */
    fun setAccordionExpanded(title: String, isExpanded: Boolean) {
        accordionStates.update { it + (title to isExpanded) }
    }
}
