/*
 * Tests ValidationUseCase.validateCheckout and ChangeProductUseCase.pick against a CartService
 * double written inline, while their other collaborators come from the Koin graph. The double
 * records each increaseQuantity item in changes, counts validateCart calls and returns whatever
 * validation holds at that moment. The test moves its cartState between a request on going and a
 * settled cart. The first test reads the double's counters to show when validation runs. The
 * second reads changes to show which picks touch the cart at all.
 */
package no.norsatix.tienda.feature.cart

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.cart.CartDto
import no.norsatix.tienda.api.model.cart.CartGroupType
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.app.navigation.model.ChangeProductMode
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.mapper.ProductsListUiMapper
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.cart.CartStateModel
import no.norsatix.tienda.data.repository.cart.CartStateRequestOnGoing
import no.norsatix.tienda.data.repository.cart.ChangeCartAmountService
import no.norsatix.tienda.data.usecase.cart.ValidationUseCase
import no.norsatix.tienda.feature.cart.model.CartValidationErrorUi
import no.norsatix.tienda.feature.cart.model.CartValidationUi
import no.norsatix.tienda.feature.products.changeproduct.ChangeProductUseCase
import no.norsatix.tienda.feature.products.changeproduct.ProductChangeResult
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Checkout validation and where a picked alternative goes, over a cart held here. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnlineTiendaApplication::class)
class CartRulesTest : StartedApp() {

    /**
     * Every item passed to increaseQuantity, in call order; the list is never cleared, so its size
     * also shows that later picks added nothing.
     */
    private val changes = mutableListOf<CartItemToAddDto>()
    /**
     * How many times validateCart ran, so the first test can show that nothing is validated while
     * a cart request is still on going.
     */
    private var validations = 0
    /**
     * The answer validateCart returns next; tests reassign it between phases instead of building a
     * new double.
     */
    private var validation = CartValidationUi(true, null)

    private val cart = object : CartService {
        // Starts settled with a quantity count of 2; tests assign value directly to move the cart
        // into and out of a request on going.
        override val cartState = MutableStateFlow<CartStateModel>(CartStateModel(CartDto(quantityCount = 2)))
        override fun increaseQuantity(item: CartItemToAddDto) { changes += item }
        override suspend fun validateCart(): CartValidationUi { validations++; return validation }
        override fun addOneOfEach(items: List<CartItemToAddDto>, itemType: ChangeCartAmountService.ItemType) = TODO()
        override fun deleteOneOfEach(items: List<CartItemToAddDto>) = TODO()
        override fun addList(trackingProduct: CartTrackingProduct, shopListId: Int) = TODO()
        override fun deleteDinnerFromCart(shopListId: Int, section: String, trackingProduct: CartTrackingProduct) = TODO()
        override fun updateCart() = TODO()
        override fun changeGrouping(grouping: CartGroupType) = TODO()
        override suspend fun claimCoupon(code: String) = TODO()
        // Answers false for any recipe id, so no recipe ever counts as already in the cart.
        override fun isRecipeAlreadyInCart(recipeId: Int) = flowOf(false)
    }

    /**
     * A getter, so each use builds a new ValidationUseCase over the same double and sees its
     * current state and answer.
     */
    private val validationUseCase get() = ValidationUseCase(cart, get(no.norsatix.tienda.data.repository.configuration.ConfigurationRepository::class.java), get(no.norsatix.tienda.analytics.AnalyticsHelper::class.java), get(ResourceHelper::class.java))

    @Test
    fun `checkout validation waits for the cart to settle and keeps the first error, with the ways to checkout and the unavailable products`() = runBlocking {
        // Putting the cart mid-request first is what lets the assertion below check that
        // validateCheckout waits instead of validating at once.
        cart.cartState.value = CartStateRequestOnGoing(CartDto())
        validation = CartValidationUi(false, listOf(CartValidationErrorUi("first", "a", "unavailable_products"), CartValidationErrorUi("second", "b", "c")))
        // runBlocking runs on one thread, so the async body only starts when the test suspends at
        // the delay that follows.
        val result = async { validationUseCase.validateCheckout() }
        // 300 ms gives the use case time to reach its wait; validations still being 0 afterwards
        // shows it did not call validateCart.
        delay(300)
        assertEquals(0, validations)
        // Settling the cart is what should release the waiting validation, so await can return.
        cart.cartState.value = CartStateModel(CartDto(quantityCount = 1))
        val answer = result.await()
        assertFalse(answer.isValid)
        // Two errors are given and only the first one's description is kept.
        assertEquals("first", answer.cartValidationErrorUi?.description)
        // The route is passed as the failure message, so a wrong direction shows what it actually
        // was.
        assertTrue(answer.loginDirection.direction.route, answer.loginDirection.direction.route.startsWith("web_view"))
        assertTrue(answer.unavailableProductsDirection.direction.route.startsWith("unavailable_products_screen"))

        // Second phase: the cart is already settled, so this call has nothing to wait for and gets
        // the valid answer straight away.
        validation = CartValidationUi(true, null)
        val valid = validationUseCase.validateCheckout()
        assertTrue(valid.isValid)
        assertNull(valid.cartValidationErrorUi)
    }

    @Test
    fun `a picked alternative replaces the product in the cart, or goes back to the recipe, dinner or list that asked`() {
        // The cart double is passed as the CartService, so pick's cart changes land in changes;
        // the other collaborators come from Koin.
        val useCase = ChangeProductUseCase(get(no.norsatix.tienda.data.repository.cart.CartDataSource::class.java), get(no.norsatix.tienda.data.repository.recipe.RecipeRepository::class.java), cart, get(ResourceHelper::class.java))
        // The old row is product 6 from list 1, and cartQuantity gives it 2 in the cart under
        // ProductCartId(6, 1).
        val old = with(ProductsListUiMapper) {
            ProductDto(productId = 6, currencyCode = "NOK", quantityFromCart = 2, cartTrackingProduct = CartTrackingProduct(fromListId = 1))
                .toProductUiItem(cartQuantity = mapOf(no.norsatix.tienda.data.repository.cart.ProductCartId(6, 1) to 2))
        }
        val picked = ProductDto(productId = 5, currencyCode = "NOK")
        val pickedRow = with(ProductsListUiMapper) { picked.toProductUiItem() }
        // Each pick uses the same request with id 60, recipe 9 and return item 3; only the mode
        // differs.
        fun pick(mode: ChangeProductMode) = useCase.pick(ProductToBeChanged(old, id = 60, recipeId = 9, returnItemId = 3, mode = mode), picked, pickedRow)

        // In Cart mode there is no result to return, and the change goes straight into the cart.
        assertNull(pick(ChangeProductMode.Cart))
        // The swap is two increaseQuantity calls: product 6 by -2, taking out its whole cart
        // quantity, then product 5 by +2. Both carry the old row's list id 1.
        assertEquals(listOf(Triple(6, -2, 1), Triple(5, 2, 1)), changes.map { Triple(it.productId, it.quantity, it.fromListId) })

        // In Recipe mode the old ingredient id 60 comes back together with the picked product, and
        // the cart is left alone.
        val ingredient = pick(ChangeProductMode.Recipe) as ProductChangeResult.Ingredient
        assertEquals(60 to picked, ingredient.oldIngredientId to ingredient.newIngredient.product)
        // In ListOrDinner mode the result carries id 60, recipe 9, return item 3 and the picked
        // product.
        assertEquals(ProductChangeResult.Product(60, 9, 3, picked), pick(ChangeProductMode.ListOrDinner))
        // Still two changes: the recipe and list picks added nothing to the cart.
        assertEquals(2, changes.size)
    }
}
