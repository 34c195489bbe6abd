/*
 * Runs the real CartServiceImpl over CartDataSource and a CartApi held in memory, and checks the
 * quantities the service settles on after amount changes. The in-memory server keeps lines keyed
 * by product id and list id and applies each requested item as a change in quantity. It drops any
 * line that reaches zero and answers with the rebuilt cart; while refuse is set it answers with an
 * API error instead. Each test seeds lines, calls settled so the service loads, makes changes,
 * calls settled again, and compares the quantity map and sometimes the recorded requests.
 */
package no.norsatix.tienda.feature.cart

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.CartApi
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartItemDto
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.util.ConnectionService
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.core.helper.ResourceHelperImpl
import no.norsatix.tienda.core.ui.model.product.AvailabilityUi
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi
import no.norsatix.tienda.core.ui.model.product.Text
import no.norsatix.tienda.data.repository.base.logger.Logger
import no.norsatix.tienda.data.repository.cart.CartDataSource
import no.norsatix.tienda.data.repository.cart.CartServiceImpl
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.repository.cart.ProductCartId
import no.norsatix.tienda.data.repository.user.LoginState
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver
import no.norsatix.tienda.feature.base.toCartItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The cart service's quantity rules over a cart server held in memory: each line is a product with
 * the list it was added with, if any.
 */
@RunWith(RobolectricTestRunner::class)
class CartQuantityTest {

    /**
     * Insertion-ordered, so the cart lists lines in the order they were first added; the key's
     * second part is the list id, or null for no list.
     */
    private val lines = LinkedHashMap<Pair<Int, Int?>, Int>()
    /**
     * Every accepted changeItems call, in order; refused calls are never recorded.
     */
    private val requests = mutableListOf<List<CartItemToAddDto>>()
    /**
     * When true, changeItems fails with a 400 before it touches lines or requests.
     */
    private var refuse = false

    /**
     * Rebuilt from lines for every answer; quantityCount is the sum of all quantities, and each
     * line's list id goes into its tracking product.
     */
    private fun cart() = CartDto(
        quantityCount = lines.values.sum(),
        cartItems = lines.map { (key, quantity) ->
            CartItemDto(ProductDto(productId = key.first, currencyCode = "NOK", quantityFromCart = quantity, cartTrackingProduct = CartTrackingProduct(fromListId = key.second)))
        },
    )

    private val api = object : CartApi {
        override suspend fun getCart(grouping: String?) = NetworkResponse.Success(cart())
        override suspend fun changeItems(items: List<CartItemToAddDto>): NetworkResponse<CartDto, String> {
            if (refuse) return NetworkResponse.Failure(NetworkErrorResponse.ApiError("{\"error\":\"no\"}", 400))
            requests += items
            items.forEach { item ->
                val key = item.productId to item.fromListId
                // Quantities arrive as deltas, so 2 followed by -2 gives a total of 0, and any
                // total of zero or less removes the line.
                val total = (lines[key] ?: 0) + item.quantity
                if (total > 0) lines[key] = total else lines.remove(key)
            }
            return NetworkResponse.Success(cart())
        }
        // The remaining endpoints throw NotImplementedError, so a test that reaches one of them
        // fails.
        override suspend fun addList(listId: Int, trackingProduct: CartTrackingProduct) = TODO()
        override suspend fun removeList(listId: Int, section: String, trackingProduct: CartTrackingProduct) = TODO()
        override suspend fun validateCart() = TODO()
        override suspend fun claimCoupon(code: Map<String, String>) = TODO()
        override suspend fun getAlternatives(productId: Int) = TODO()
        override suspend fun getCountryOfOrigin() = TODO()
    }

    /**
     * The service gets a connection that always reports connected, a logger that drops every
     * message, a LoginState built with null, and the in-memory API behind CartDataSource.
     */
    private val service = CartServiceImpl(
        CartDataSource(api, object : ConnectionService { override fun isConnected() = true }, object : Logger {
            override fun log(level: Int, tag: String, msg: String) = Unit
        }),
        ApplicationLifeCycleObserver(AppEventsHelper(MutableSharedFlow())),
        MutableStateFlow(LoginState(null)),
        AnalyticsHelper(emptyList()),
        AppEventsHelper(MutableSharedFlow()),
        ResourceHelperImpl(RuntimeEnvironment.getApplication(), { "en" }, { "NO" }, { false }),
    )

    /** The quantities once every request sent so far has been answered. */
    private fun settled(): Map<ProductCartId, Int> = runBlocking {
        // Waits up to 5 seconds for a state that is not loading and holds a cart, then reads its
        // per-product quantities, or an empty map if there are none; a timeout fails the test.
        withTimeout(5_000) { service.cartState.first { !it.isLoading && it.currentCart != null } }.currentCartQuantity.orEmpty()
    }

    /**
     * A product row with fixed price and availability; only id, list id and quantity vary, and its
     * tracking product always carries recipe id 7.
     */
    private fun row(id: Int, listId: Int?, quantity: Int) = ProductListItem(
        id = id, listId = listId, title = "p$id", image = ImageUi.NoImageUi, nameExtra = "",
        availability = AvailabilityUi.AvailableUi(null),
        productPrice = ProductPriceUi.RegularPriceUi(actualPrice = 10.0, actualUnitPrice = 0.0, originalUnitPriceAbbreviation = "", price = Text("", ""), unitPrice = Text("", "")),
        currency = "NOK", null, null, tags = listOf(), classifiers = listOf(), quantity = quantity,
        cartTrackingProduct = CartTrackingProduct(fromListId = listId, fromListRecipeId = 7),
    )

    @Test
    fun `a row's amount change goes to the line of its list and recipe, one at a time`() {
        lines[4 to 1] = 1
        // Product 4 sits on two lines: one added from list 1 and one with no list.
        lines[4 to null] = 2
        // Loads the seeded cart into the service before any change is made.
        settled()
        service.increaseQuantity(row(4, 1, 1).toCartItem(1))
        // Adds one to the list-1 line and takes one off the line with no list; each change must
        // reach only its own line.
        service.increaseQuantity(row(4, null, 2).toCartItem(-1))
        val quantities = settled()
        // The list-1 line goes from 1 to 2, and the line with no list from 2 to 1.
        assertEquals(2, quantities[ProductCartId(4, 1)])
        assertEquals(1, quantities[ProductCartId(4, null)])
        // The first request holds a single item, which carries recipe id 7 from the row's tracking
        // product.
        assertEquals(7, requests.first().single().fromRecipeId)
    }

    @Test
    fun `one of each goes in one request, delete one of each takes the same quantities out`() {
        settled()
        val items = listOf(CartItemToAddDto(productID = 1, quantity = 2), CartItemToAddDto(productID = 2, quantity = 1))
        // Product 1 at 2 and product 2 at 1 are added in one call, as a recipe.
        service.addOneOfEach(items, ChangeCartAmountService.ItemType.Recipe)
        assertEquals(mapOf(ProductCartId(1) to 2, ProductCartId(2) to 1), settled())
        service.deleteOneOfEach(items)
        assertEquals(emptyMap<ProductCartId, Int>(), settled())
        // The requests, in order, carry 2 and 1, then the same quantities negated, which empties
        // the cart.
        assertEquals(listOf(2, 1, -2, -1), requests.flatten().map { it.quantity })
    }

    @Test
    fun `a refused change leaves the quantities the server had`() {
        // Seeded at 20 and loaded before the refusal is switched on.
        lines[3 to null] = 20
        settled()
        refuse = true
        service.increaseQuantity(row(3, null, 20).toCartItem(1))
        // The refused increase leaves the quantity at 20, not 21.
        assertEquals(mapOf(ProductCartId(3) to 20), settled())
    }
}
