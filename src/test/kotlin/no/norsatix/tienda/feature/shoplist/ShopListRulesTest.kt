/*
 * Exercises shopping-list logic below the screens. It uses ShopListRepository and CartService
 * taken from Koin, plus the list view models, all working against the test server, whose state the
 * tests read directly. detail collects a list's detail flow until its first success. items reads a
 * list's quantities from server state. until pumps the main looper, where the view models'
 * coroutines run, so asynchronous updates settle before the assertions.
 */
package no.norsatix.tienda.feature.shoplist

import android.os.Looper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonObject
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.repository.cart.CartService
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.data.repository.shoplist.ShopListRepository
import no.norsatix.tienda.feature.products.sectionlisting.ui.EmptyActionScreenModel
import no.norsatix.tienda.feature.shoplist.model.EmptyDinnerList
import no.norsatix.tienda.feature.shoplist.model.EmptyShopList
import no.norsatix.tienda.feature.shoplist.model.ShopListBottomButtonsUi
import no.norsatix.tienda.feature.shoplist.model.ShopListDetail
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListDetailViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListSearchViewModel
import no.norsatix.tienda.feature.shoplist.viewmodel.ShopListViewModel
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.stubs.str
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The rules the shopping lists rest on, through the app's own repository and view models against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class ShopListRulesTest : StartedApp() {

    /**
     * A getter, so each use resolves from Koin again. The PRODUCT qualifier picks the product-list
     * repository.
     */
    private val repository get() = get<ShopListRepository>(ShopListRepository::class.java, named("PRODUCT"))
    private val cartService get() = get<CartService>(CartService::class.java)

    private fun detail(listId: Int, mode: ListMode = ListMode.PRODUCT): ShopListDetail = runBlocking {
        // A flow that never succeeds fails the test with a timeout after ten seconds instead of
        // hanging.
        withTimeout(10_000) {
            // Loading and error results are skipped. The cart state is passed so the detail can
            // report addedToCart.
            repository.getDetailFlow(listId, mode, get(ResourceHelper::class.java), cartService.cartState)
                .first { it is DataResult.Success }.dataOrNull!!
        }
    }

    /** The stand-in's list [id]: product id -> quantity. */
    private fun items(id: String) =
        server.state.list("shopLists").first { it.str("id") == id }["quantities"]!!.jsonObject.mapValues { it.value.toString().toInt() }

    /** Runs the main looper (view models' scope) until [done] holds, for up to ten seconds. */
    private fun until(done: () -> Boolean) {
        // 100 rounds of 100 ms make up the ten seconds. On timeout the loop returns without
        // failing, and the next assertion reports the problem.
        repeat(100) {
            // Idling the main looper runs any work queued on it, such as view model coroutines.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
    }

    @Test
    fun `a list's detail line counts its items with their total, its notes are the description and bring the tabs`() {
        val breakfast = detail(1)
        // Three items and their total, with a comma as the decimal separator and "kr", joined by a
        // bullet.
        assertEquals("3 items • Total 117,30 kr", breakfast.subTitle)
        assertEquals("Saturday breakfast with the kids", breakfast.description)
        // A list with notes gets a products tab and a notes tab.
        assertEquals(listOf("products", "notes"), breakfast.tabs!!.tabs.map { it.id })
        assertEquals(3, breakfast.numOfProducts)
        // no notes: no tabs
        val baking = detail(2)
        assertNull(baking.description)
        assertNull(baking.tabs)
        // The count here is 7 items.
        assertEquals("7 items • Total 157,90 kr", baking.subTitle)
    }

    @Test
    fun `a list counts as in the cart once the cart holds lines of it, and not for another list's lines`() {
        assertFalse(detail(1).addedToCart)
        // Puts list 2's lines into the anonymous cart on the server only. The app learns of them
        // through updateCart.
        server.state.addListToCart(ShopServer.ANONYMOUS, "2")
        cartService.updateCart()
        // Waits until the cart has quantities and has finished loading, since detail reads
        // cartState as it stands.
        until { cartService.cartState.value.currentCartQuantity?.isNotEmpty() == true && !cartService.cartState.value.isLoading }
        // List 1 stays out of the cart because only list 2's lines are there.
        assertFalse(detail(1).addedToCart)
        assertTrue(detail(2).addedToCart)
    }

    @Test
    fun `an empty product list offers products to add, an empty dinner list its own card`() {
        // List 4 holds no products, so its products are a single EmptyShopList row that carries
        // the list id.
        val product = detail(4).products
        assertEquals(1, product.size)
        assertEquals(4, (product.single() as EmptyShopList).listId)
        assertTrue((product.single() as EmptyShopList).shouldSuggestProducts)
        // In dinner mode the same empty list gives an EmptyDinnerList instead, compared by
        // equality.
        assertEquals(listOf(EmptyDinnerList()), detail(4, ListMode.DINNER).products)
        // A list with products gets no empty placeholder.
        assertTrue(detail(1).products.none { it is EmptyShopList })
    }

    @Test
    fun `the lists load a page at a time, the next once asked for, and a reload starts from the first again`() = runBlocking {
        withTimeout(15_000) {
            // The first emission is the first page, with three lists.
            val first = repository.getAllList().first()!!
            assertEquals(listOf("Breakfast", "Baking", "Spice shelf"), first.results!!.map { it.title })
            val loadMore = MutableStateFlow(false)
            // Connects the repository to the load-more flag; setting the flag to true asks for the
            // next page.
            repository.waitForNextPage(loadMore)
            loadMore.value = true
            // Waits for the emission with no next page: all four lists, the fourth coming from
            // page two.
            val all = repository.getAllList().first { it!!.next == null }!!
            assertEquals(listOf("Breakfast", "Baking", "Spice shelf", "Party"), all.results!!.map { it.title })
            // After refresh, the results drop back to the first page's three lists.
            repository.refresh()
            assertEquals(3, repository.getAllList().first { it!!.results!!.size == 3 }!!.results!!.size)
        }
    }

    @Test
    fun `deleted lists leave the page, an unknown one changes nothing, and a page left without lists shows the empty card though more may load`() {
        runBlocking {
            // Deleting id 99 reports false and leaves the first page's three lists as they were.
            assertFalse(repository.deleteList(99))
            assertEquals(3, repository.getAllList().first()!!.results!!.size)
            // Each of the first page's three lists deletes with true.
            for (id in 1..3) assertTrue(repository.deleteList(id))
            val left = repository.getAllList().first()!!
            assertEquals(emptyList<String>(), left.results!!.map { it.title })
            // The loaded page is now empty, but next is still set.
            assertTrue(left.next != null)
            // The deletion reached the server: list 1 is gone from its state.
            assertNull(server.state.list("shopLists").firstOrNull { it.str("id") == "1" })
        }
        // A new overview view model in product mode, built by Koin with the ListMode as its
        // parameter.
        val viewModel = get<ShopListViewModel>(ShopListViewModel::class.java, null) { parametersOf(ListMode.PRODUCT) }
        until { viewModel.uiState.value is UiModel.Success }
        val rows = (viewModel.uiState.value as UiModel.Success).data.list
        // Its rows include the empty-state card and not the bottom buttons, even though a further
        // page could still load.
        assertTrue(rows.toString(), rows.any { it is EmptyActionScreenModel })
        assertTrue(rows.toString(), rows.none { it is ShopListBottomButtonsUi })
    }

    @Test
    fun `a replaced product gives its place and its quantity to the one picked, a removed one leaves the list`() {
        // Detail view model for list 3. The parameters are the mode, then the id.
        val viewModel = get<ShopListDetailViewModel>(ShopListDetailViewModel::class.java, null) { parametersOf(ListMode.PRODUCT, 3) }
        until { viewModel.uiState.value is UiModel.Success }
        // Replaces product 14 with 13, and 13 takes the quantity of 2 that 14 held.
        viewModel.replaceProduct(14, 13)
        until { "13" in items("3") }
        assertEquals(mapOf("12" to 1, "36" to 1, "13" to 2), items("3"))
        // Waits for the view model to reload. "4 items" is the sum of quantities, 1 + 1 + 2.
        until { viewModel.uiState.value.data?.subTitle?.startsWith("4 items") == true }
        // Removes product 36's row, found among the detail's ProductListItem rows.
        viewModel.removeItem(viewModel.uiState.value.data!!.products.filterIsInstance<no.norsatix.tienda.core.ui.model.product.ProductListItem>().first { it.id == 36 })
        until { "36" !in items("3") }
        assertEquals(mapOf("12" to 1, "13" to 2), items("3"))
    }

    @Test
    fun `two quick adds of a product put two more in the list though the list has not loaded again between them`() {
        val viewModel = get<ShopListSearchViewModel>(ShopListSearchViewModel::class.java, null) { parametersOf(3, ListMode.PRODUCT) }
        // Keeps a collector on listQuantities in the view model's scope while the test reads its
        // value below.
        viewModel.viewModelScope.launch { viewModel.listQuantities.collect {} }
        // Product 12 starts at 1 in list 3.
        until { viewModel.listQuantities.value[12] == 1 }
        // Two adds with no wait between them must each count from the latest quantity, giving 1 +
        // 1 + 1 = 3, not 2.
        viewModel.addProduct(12)
        viewModel.addProduct(12)
        until { items("3")["12"] == 3 }
        assertEquals(3, items("3")["12"])
    }
}
