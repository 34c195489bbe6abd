package no.norsatix.tienda.data.repository.cart

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.api.model.cart.CartItemDto
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver
import no.norsatix.tienda.feature.cart.model.CartValidationErrorUi
import no.norsatix.tienda.feature.cart.model.CartValidationUi
import timber.log.Timber

/**
 * Holds the cart as the server last gave it, with the quantity of every product in it. The cart
 * loads when this is created, again on a change of user and on each return to the foreground.
 * Changes are sent one at a time; while any is unanswered the state is a [CartStateRequestOnGoing].
 */
class CartServiceImpl(
    private val cartDataSource: CartDataSource,
    private val appLifeCycleObserver: ApplicationLifeCycleObserver,
    private val userState: StateFlow<LoginState>,
    private val analyticsHelper: AnalyticsHelper,
    private val appEventsHelper: AppEventsHelper,
    private val resourceHelper: ResourceHelper,
) : CartService {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val state = MutableStateFlow(CartStateModel())
    override val cartState: StateFlow<CartStateModel> = state.asStateFlow()

    /** Serialises the calls, so every answer is the cart after the calls sent before it. */
    private val requestMutex = Mutex()
    private val changesOngoing = AtomicInteger(0)
    private val loadsOngoing = AtomicInteger(0)

    init {
        scope.launch {
            // The first value is the user at creation, so this also makes the first load.
            userState.map { it.loggedInUser }.distinctUntilChanged().collect { updateCart() }
        }
        scope.launch {
            appLifeCycleObserver.isInForeground.drop(1).filter { it }.collect { updateCart() }
        }
    }

    override fun increaseQuantity(item: CartItemToAddDto) {
        change { cartDataSource.changeItems(listOf(item)) }
    }

    override fun addOneOfEach(items: List<CartItemToAddDto>, itemType: ChangeCartAmountService.ItemType) {
        if (items.isEmpty()) return
        Timber.d("Adding %d items from %s", items.size, itemType)
        change { cartDataSource.changeItems(items) }
    }

    override fun deleteOneOfEach(items: List<CartItemToAddDto>) {
        if (items.isEmpty()) return
        // Each item leaves the cart in its own amount, whether it is handed over negated (a recipe's) or not.
        change { cartDataSource.changeItems(items.map { it.copy(quantity = -kotlin.math.abs(it.quantity)) }) }
    }

    override fun addList(trackingProduct: CartTrackingProduct, shopListId: Int) {
        change { cartDataSource.addList(shopListId, trackingProduct) }
    }

    override fun deleteDinnerFromCart(shopListId: Int, section: String, trackingProduct: CartTrackingProduct) {
        change { cartDataSource.removeList(shopListId, section, trackingProduct) }
    }

    override fun updateCart() {
        loadsOngoing.incrementAndGet()
        state.update { old ->
            // A change under way keeps showing as one.
            if (old is CartStateRequestOnGoing) old
            else CartStateModel(old.currentCart, old.currentCartQuantity, isLoading = true)
        }
        scope.launch {
            val cart = requestMutex.withLock { cartDataSource.fetchCart() }
            loadsOngoing.decrementAndGet()
            publish(cart)
        }
    }

    override suspend fun validateCart(): CartValidationUi {
        val result = cartDataSource.validateCart()
        return CartValidationUi(
            isValid = result.isValid,
            cartValidationError = result.cartValidationError?.map {
                CartValidationErrorUi(description = it.description, type = it.type, errorType = it.errorType)
            },
        )
    }

    override fun changeGrouping(grouping: CartGroupType) {
        change { cartDataSource.fetchCart(grouping.name.lowercase()) }
    }

    override suspend fun claimCoupon(code: String): String? {
        changesOngoing.incrementAndGet()
        state.update { CartStateRequestOnGoing(it.currentCart, it.currentCartQuantity) }
        val (cart, error) = requestMutex.withLock { cartDataSource.claimCoupon(code) }
        changesOngoing.decrementAndGet()
        publish(cart)
        return if (cart != null) null else error.orEmpty()
    }

    override fun isRecipeAlreadyInCart(recipeId: Int): Flow<Boolean> =
        cartState.map { it.currentCart?.holdsRecipe(recipeId) ?: false }.distinctUntilChanged()

    private fun change(request: suspend () -> CartDto?) {
        changesOngoing.incrementAndGet()
        state.update { CartStateRequestOnGoing(it.currentCart, it.currentCartQuantity) }
        scope.launch {
            val cart = requestMutex.withLock { request() }
            changesOngoing.decrementAndGet()
            publish(cart)
        }
    }

    /**
     * A null [cart] (the call failed) keeps the cart known before.
     */
    private fun publish(cart: CartDto?) {
        state.update { old ->
            val currentCart = cart ?: old.currentCart
            val quantities = cart?.quantities() ?: old.currentCartQuantity
            when {
                changesOngoing.get() > 0 -> CartStateRequestOnGoing(currentCart, quantities)
                else -> CartStateModel(currentCart, quantities, isLoading = loadsOngoing.get() > 0)
            }
        }
    }

    private fun CartDto.allItems(): List<CartItemDto> =
        groups.orEmpty().flatMap { it.cartItems.orEmpty() } + cartItems.orEmpty()

    /**
     * The quantity of each product, keyed by product and the list it was added with.
     */
    private fun CartDto.quantities(): Map<ProductCartId, Int> =
        allItems()
            .mapNotNull { it.product }
            .groupingBy { it.toCartId() }
            .fold(0) { sum, product -> sum + product.quantityFromCart }

    private fun CartDto.holdsRecipe(recipeId: Int): Boolean =
        groups.orEmpty().any { it.groupType == RECIPE_GROUP && it.id == recipeId } ||
            allItems().any { it.product?.cartTrackingProduct?.fromListRecipeId == recipeId }

    private companion object {
        const val RECIPE_GROUP = "recipes"
    }
}
