/*
 * Exercises the orders list and order details end to end under Robolectric against the server's
 * order store. Most tests make orders by filling the anonymous session's cart and paying it on the
 * server, then launch the app at the orders route or an order's route. One test signs a user in to
 * reach a delivered order. Beside the screen text, the tests check requests in server.log, the
 * stored order status and what Robolectric's shadows recorded: started activities, toasts and a
 * web view's URL. Stopping the server before navigating and restarting it before Try again covers
 * each retry.
 */
package no.norsatix.tienda.feature.orders

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ramcosta.composedestinations.generated.destinations.OrderDetailsDestination
import com.ramcosta.composedestinations.generated.destinations.OrdersListDestination
import kotlinx.coroutines.flow.first
import no.norsatix.tienda.data.repository.orders.OrdersRepository
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.start.Downloads
import no.norsatix.tienda.start.OnlineTiendaApplication
import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.stubs.str
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** A customer's orders from the app's start, on orders the stand-in made from the session's cart. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class OrdersTest : StartedApp() {

    /**
     * The orders here are made in this session, and the tests that use it save no token before
     * launch.
     */
    private val anonymous = ShopServer.ANONYMOUS

    /** Pays an order of [lines] (product id to quantity) from the anonymous cart; returns its number. */
    private fun order(vararg lines: Pair<String, Int>): String {
        // Clearing the cart first keeps earlier lines out, so each order holds exactly the given
        // lines.
        server.state.cart(anonymous).clear()
        server.state.changeCart(anonymous, lines.toList())
        return server.orders.pay(anonymous).number
    }

    @Test
    fun `the orders list shows the orders in groups and loads the next page at its end`() {
        val numbers = listOf(order("3" to 1), order("7" to 1), order("4" to 2), order("2" to 1))
        val ui = launch("/orders")
        val screen = ui.waitFor(numbers.first())
        assertTrue(screen, "Upcoming" in screen && numbers.all { it in screen })
        // The space after the path keeps longer paths, such as an order's own details, out of the
        // count.
        assertEquals(server.log.toString(), 2, server.log.count { it.startsWith("GET /api/v1/orders/ ") })
        // The last order shows exactly once, so loading the next page did not repeat rows.
        assertEquals(screen, 1, Regex(numbers.last()).findAll(screen).count())
    }

    @Test
    fun `the orders list offers a retry when the server was down, then shows that there are no orders`() {
        val ui = launch()
        ui.waitFor("(Products)")
        server.stop()
        // runBlocking returns once the event is emitted. The list opens with the server down, so
        // its first load fails.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(OrdersListDestination))) }
        ui.waitFor("Try again")
        restartServer()
        ui.click("Try again")
        assertTrue(ui.dump(), "No orders yet" in ui.waitFor("No orders yet"))
    }

    @Test
    fun `an order from the list shows its summary, links, products in groups and extra lines, and its info screen`() {
        val number = order("2" to 2, "4" to 1)
        val ui = launch("/orders")
        ui.waitFor(number)
        ui.click(number)
        val screen = ui.waitFor("Weight reservation")
        assertTrue(screen, listOf("Order confirmed", "Storgata 1, 0155 Oslo", "Fruit and vegetables", "Banana", "Dairy and eggs", "Delivery").all { it in screen })
        // An order without recipe lines shows no dinners confirmation.
        assertFalse(screen, "Dinners order confirmation" in screen)
        ui.click("Weight reservation")
        assertTrue(ui.dump(), "Products sold by weight are charged as weighed." in ui.waitFor("Products sold by weight"))
        ui.click("Close")
        ui.click("Order information")
        assertTrue(ui.dump(), "Delivery address" in ui.waitFor("Delivery address"))
    }

    @Test
    fun `an order made with a recipe and a shop list links to its meals, which show both`() {
        server.state.cart(anonymous).clear()
        // The "3:r1" line and the added list give the order items from a recipe and from a shop
        // list, and the meals screen must show both.
        server.state.changeCart(anonymous, listOf("3:r1" to 1))
        server.state.addListToCart(anonymous, "2")
        val number = server.orders.pay(anonymous).number
        val ui = launch("/orders/$number")
        ui.waitFor("Recipes and dinners")
        ui.click("Recipes and dinners")
        // The expected name is read from the server's first recipe, so the check follows the
        // server's data.
        val recipe = server.state.list("recipes").first().str("name")!!
        val screen = ui.waitFor(recipe)
        assertTrue(screen, recipe in screen && "Baking" in screen)
    }

    @Test
    fun `the options sheet cancels an order after its confirmation, and a denied cancel keeps it`() {
        val number = order("3" to 1)
        val ui = launch("/orders/$number")
        ui.waitFor("Options")
        ui.click("Options")
        ui.click("Cancel order")
        ui.waitFor("Cancel order $number?")
        ui.click("Keep order")
        assertFalse(ui.dump(), "Cancel order $number?" in ui.dump())
        // Keep order only closes the dialog; the server's order stays open.
        assertEquals("open", server.orders.orders.first().status)
        ui.click("Options")
        ui.click("Cancel order")
        ui.waitFor("Cancel order $number?")
        // This click hits the dialog's confirm button, which has the same label as the sheet row.
        ui.click("Cancel order")
        assertTrue(ui.dump(), "Not charged" in ui.waitFor("Not charged"))
        assertEquals("cancelled", server.orders.orders.first().status)
    }

    @Test
    fun `a cancel the server refuses shows its error and leaves the order as it is`() {
        val number = order("3" to 1)
        val ui = launch("/orders/$number")
        ui.waitFor("Options")
        ui.click("Options")
        ui.click("Cancel order")
        ui.waitFor("Cancel order $number?")
        // Cancelling on the server while the dialog is open makes the app's own cancel request
        // fail.
        server.orders.cancel(server.orders.orders.first())
        ui.click("Cancel order")
        assertTrue(ui.dump(), "Something went wrong" in ui.waitFor("Something went wrong"))
        // The details stay as they were, still confirmed.
        assertTrue(ui.dump(), "Order confirmed" in ui.dump())
    }

    @Test
    fun `order again from the options of a cancelled order puts its products in the cart`() {
        val number = order("3" to 2, "7" to 1)
        // The order is cancelled first, because order again is tested on a cancelled order.
        server.orders.cancel(server.orders.orders.first())
        val ui = launch("/orders/$number")
        ui.waitFor("Options")
        ui.click("Options")
        ui.click("Add to cart")
        ui.waitFor { server.log.any { "POST /api/v1/cart/items/" in it } }
        // Each product comes back with its ordered quantity.
        assertEquals(2, server.state.quantityInCart(anonymous, "3"))
        assertEquals(1, server.state.quantityInCart(anonymous, "7"))
    }

    @Test
    fun `a delivered order's options show where it was placed and open customer service in the web view`() {
        val token = server.state.signIn("ana@shop.test", "secret")
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val ui = launch("/orders/100002")
        ui.waitFor("Options")
        ui.click("Options")
        ui.click("See where we left your order")
        assertTrue(ui.dump(), "(Doorstep delivery)" in ui.waitFor("(Doorstep delivery)"))
        ui.click("Close")
        ui.click("Options")
        ui.click("Contact customer service")
        // Gives the customer service screen time to create its web view and load it.
        ui.idle(1500)
        // Walks the view tree one level at a time from the decor view, each step replacing the
        // level with all children of its view groups. The sequence ends at an empty level, and the
        // first WebView found is checked.
        val web = generateSequence(listOf(ui.activity.window.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null }
        }.flatten().filterIsInstance<android.webkit.WebView>().first()
        // The loaded URL must be the local server's support page, on any port.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.matches(Regex("http://127.0.0.1:\\d+/support/")))
    }

    @Test
    fun `the door-step switch changes the order and the details reload with it`() {
        val number = order("3" to 1)
        val ui = launch("/orders/$number")
        ui.waitFor("Doorstep delivery")
        ui.click("Doorstep delivery")
        // Two details requests are the first load and the reload after the switch.
        ui.waitFor { server.log.count { "GET /api/v1/orders/$number/" in it } == 2 }
        assertTrue(server.orders.orders.first().doorstep)
    }

    @Test
    fun `the receipt is downloaded from the order's receipt address and opened once done, and a failed download says so`() {
        val number = order("3" to 1)
        val ui = launch("/orders/$number")
        ui.waitFor("Download receipt")
        ui.click("Download receipt")
        val context = RuntimeEnvironment.getApplication()
        // The start command's download step: the system's download service fetches it and broadcasts its end.
        val receipt = "${address.trimEnd('/')}/api/v1/orders/$number/receipt/"
        // finish returns one line per pending download, giving its URL and byte count, and the
        // count must match the receipt the server builds for this order.
        assertEquals(listOf("$receipt -> ${server.orders.receipt(server.orders.orders.first()).encodeToByteArray().size} bytes"), Downloads.finish(context))
        ui.idle()
        val opened = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("application/pdf", opened.type)
        // The finished receipt opens as a PDF view intent in a new task.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        ui.click("Download receipt")
        server.stop()
        // With the server stopped, the second download's line reads failed.
        assertEquals(listOf("$receipt -> failed"), Downloads.finish(context))
        ui.idle()
        // The failure is shown as a toast, not on screen.
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `items taken out of an open order leave what is kept, and taking all cancels it`() {
        val number = order("3" to 2, "5" to 1)
        val ui = launch("/orders/$number")
        ui.waitFor("Remove items")
        ui.click("Remove items")
        ui.waitFor("Carrot")
        // The row's name and quantity picker get a width of their own beside the picture.
        val row = ui.nodes().filter { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { "Carrot" in it.text || it.text == "2" } == true }
        // Both must be laid out with a positive width, which fails if the picture squeezes either
        // of them to nothing.
        assertTrue(row.map { it.size }.toString(), row.size >= 2 && row.all { it.size.width > 0 })
        ui.click("2")
        // Opens the picker at 2 and keeps 1 of the 2 carrots.
        ui.click("1")
        assertTrue(ui.dump(), "14,90 kr" in ui.waitFor("14,90"))
        ui.click("Remove")
        // The second Remove confirms the first.
        ui.click("Remove")
        ui.waitFor { server.log.any { "POST /api/v1/orders/$number/remove-items/" in it } }
        // One carrot is left on the order after the removal.
        assertEquals(1, server.orders.orders.first().left("3"))
        ui.waitFor("Order confirmed")
    }

    @Test
    fun `a product bought in a bundle can't be picked for removal and its info tells why`() {
        val number = order("8" to 2, "3" to 1)
        val ui = launch("/orders/$number")
        ui.waitFor("Remove items")
        ui.click("Remove items")
        ui.waitFor("Cinnamon bun")
        ui.click("About this fee")
        assertTrue(ui.dump(), "Part of a bundle deal" in ui.waitFor("Part of a bundle deal"))
    }

    @Test
    fun `a removal the server refuses shows its reason on the remove screen`() {
        val number = order("3" to 2)
        val ui = launch("/orders/$number")
        ui.waitFor("Remove items")
        ui.click("Remove items")
        ui.waitFor("Carrot")
        ui.click("2")
        // Keeping 0 of 2 takes every item out, which would cancel the order, so the confirm button
        // reads Cancel order.
        ui.click("0")
        // The order is cancelled on the server first, so the removal is refused and the server's
        // message is shown.
        server.orders.cancel(server.orders.orders.first())
        ui.click("Remove")
        ui.click("Cancel order")
        assertTrue(ui.dump(), "The order can no longer be changed." in ui.waitFor("can no longer be changed"))
    }

    @Test
    fun `the listing appends the next page, is replaced when its first page loads again, and keeps its pages when a next page fails`() {
        // Four orders. The counts below show a first page of three: 4 after the next page is
        // appended, 3 again when the first page is loaded anew, and still 3 when the next page
        // fails with the server down.
        repeat(4) { order("3" to 1) }
        launch()
        // The repository comes from the app's Koin container, so it holds the state the launched
        // app uses.
        val repository = get<OrdersRepository>(OrdersRepository::class.java)
        runBlocking {
            // Adds up the orders across all groups in the current state's data.
            suspend fun shown() = repository.ordersState.first().dataOrNull!!.results.sumOf { it.orders.size }
            repository.getOrders("/api/v1/orders/")
            val next = repository.ordersState.first().dataOrNull!!.getMoreUrl!!
            repository.getOrders(next)
            assertEquals(4, shown())
            repository.getOrders("/api/v1/orders/")
            assertEquals(3, shown())
            server.stop()
            repository.getOrders(next)
            assertEquals(3, shown())
        }
    }

    @Test
    fun `an order that could not be loaded is loaded by its retry once the server is back`() {
        val number = order("3" to 1)
        val ui = launch()
        ui.waitFor("(Products)")
        server.stop()
        // Opens the order's details with the server down, so its first load fails.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(OrderDetailsDestination(number)))) }
        ui.waitFor("Try again")
        restartServer()
        ui.click("Try again")
        assertTrue(ui.dump(), "Order confirmed" in ui.waitFor("Order confirmed"))
    }
}
