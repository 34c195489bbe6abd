/*
 * Drives the shopping-list screens end to end from app launch. It covers the overview with paging,
 * retry and the empty state, a list's detail with buy all, swipe removal, notes, editing and
 * product replacement, adding products by search, and ticking lists for one product. Screens are
 * reached by sending navigation events through open. Each outcome is checked both on screen and in
 * the test server's cart and list state, read through cart and items.
 */
package no.norsatix.tienda.feature.shoplist

import com.ramcosta.composedestinations.generated.destinations.ShopListAddToDestination
import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import com.ramcosta.composedestinations.spec.Direction
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The shopping lists' jobs from the app's start against the stand-in shop, on a tall screen that shows a whole list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class ShopListTest : StartedApp() {

    /**
     * A getter that reads the anonymous cart from server state on each use. Some of its product
     * keys carry a colon suffix.
     */
    private val cart get() = server.state.cart(ShopServer.ANONYMOUS)

    /** The stand-in's list [id]: product id -> quantity; null when it has none. */
    private fun items(id: String): Map<String, String>? =
        server.state.list("shopLists").firstOrNull { it.str("id") == id }?.get("quantities")?.jsonObject?.mapValues { it.value.toString() }

    private fun UiDriver.open(direction: Direction) {
        // Not blocking the main thread, whose looper the app's collector of the events runs on.
        CoroutineScope(Dispatchers.Unconfined).launch {
            get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(direction)))
        }
        // Gives the app a second to handle the event before the test looks for the screen.
        idle(1000)
    }

    private fun overview(): UiDriver = launch().apply {
        waitFor("(Home)")
        open(ShoppingListsDestination(ListMode.PRODUCT))
    }

    @Test
    fun `the overview shows every page of lists with their counts, and the check puts a whole list in the cart and takes it out`() {
        val ui = overview()
        // three lists a page: the fourth comes with the next page
        val screen = ui.waitFor("Party")
        // Each card shows its item count, and Party, from the second page, holds none.
        assertTrue(screen, listOf("Breakfast 3 items", "Baking 7 items", "Spice shelf 4 items", "Party 0 items").all { it in screen })
        assertFalse(screen, "Taco Friday" in screen)
        // each product with the quantity the list holds
        ui.click("Add product#2")
        // The cart badge is the sum of all quantities: 1 + 6 + 2 + 1 = 10.
        ui.waitFor("Cart 10")
        assertEquals(mapOf("5:2" to 1, "8:2" to 6, "2" to 2, "4" to 1), cart.toMap())
        // Taking the list back out removes only its lines; the other two lines, 3 units, stay.
        ui.click("Remove one")
        ui.waitFor("Cart 3")
        assertEquals(mapOf("2" to 2, "4" to 1), cart.toMap())
    }

    @Test
    fun `the overview shows the error while the server is down and the lists after a retry`() {
        val ui = launch()
        ui.waitFor("(Home)")
        // With the server stopped, the overview's load fails and offers Try again. restartServer
        // brings the server back for the retry.
        server.stop()
        ui.open(ShoppingListsDestination(ListMode.PRODUCT))
        assertTrue(ui.dump(), "Try again" in ui.waitFor("Try again"))
        restartServer()
        ui.click("Try again")
        assertTrue(ui.dump(), "Breakfast" in ui.waitFor("Breakfast"))
    }

    @Test
    fun `with no lists the overview shows its empty card, whose button creates a list`() {
        // Deletes all four lists through the server's HTTP API before launch. Reading responseCode
        // is what sends the request.
        for (id in 1..4) {
            (URL("${address}api/v1/product-lists/$id/").openConnection() as HttpURLConnection).run { requestMethod = "DELETE"; responseCode }
        }
        val ui = overview()
        ui.waitFor("You have no shopping lists yet")
        ui.click("New shopping list")
        ui.waitFor("Save")
        // The name field is found by its empty text.
        ui.type("", "Picnic")
        ui.click("Save")
        // Saving opens the new, empty list with its prompt text and the new name.
        val screen = ui.waitFor("Add products to the list and buy them all at once.")
        assertTrue(screen, "Picnic" in screen)
    }

    @Test
    fun `a swiped card opens its editor, and is deleted only once the question is answered, the overview dropping it`() {
        val ui = overview()
        ui.waitFor("Party")
        ui.swipe("left@Party")
        ui.click("Edit#4")
        // The editor opens with the name filled in, which the dump shows as [Party].
        assertTrue(ui.dump(), "[Party]" in ui.waitFor("Save"))
        ui.back()
        ui.waitFor("Party")
        ui.click("Remove#4")
        ui.waitFor("The list and its products are deleted.")
        // Cancel keeps the card on screen and the list on the server.
        ui.click("Cancel")
        ui.idle(1000)
        assertTrue(ui.dump(), "Party" in ui.dump() && items("4") != null)
        ui.click("Remove#4")
        ui.waitFor("The list and its products are deleted.")
        // Delete removes the list from the server, and the overview drops the card.
        ui.click("Delete")
        val screen = ui.waitFor { "Party" !in it }
        assertTrue(screen, "Breakfast" in screen && items("4") == null)
    }

    @Test
    fun `a list opens with its count and total, notes tab, buy all and a row swiped out`() {
        val ui = overview()
        ui.waitFor("Breakfast")
        ui.click("Breakfast")
        var screen = ui.waitFor("Buy all")
        assertTrue(screen, "3 items • Total 117,30 kr" in screen)
        assertTrue(screen, listOf("Whole milk", "Eggs 12 pack", "Sourdough bread").all { it in screen })
        // Buy all adds each of the three products once. Here the cart keys carry a :1 suffix.
        ui.click("Buy all")
        screen = ui.waitFor("Added to cart")
        assertEquals(listOf(1, 1, 1), listOf(cart["4:1"], cart["5:1"], cart["7:1"]))
        // Swiping a row left removes it from the list on the server, leaving two products and a
        // count of 2 items.
        ui.swipe("left@Sourdough bread")
        screen = ui.waitFor { "Sourdough bread" !in it }
        assertEquals(mapOf("4" to "1", "5" to "1"), items("1"))
        assertTrue(screen, "2 items" in screen)
        ui.click("Notes")
        assertTrue(ui.dump(), "Saturday breakfast with the kids" in ui.waitFor("Saturday breakfast"))
    }

    @Test
    fun `a row's tap opens its list's product sheet, which closes, and whose list button opens the list`() {
        val ui = overview()
        ui.waitFor("Breakfast")
        ui.click("Breakfast")
        ui.waitFor("Buy all")
        ui.click("Whole milk")
        // Tapping a row opens a sheet listing all the list's products with their quantities, not
        // just the one tapped.
        assertTrue(ui.dump(), "1 × Sourdough bread" in ui.waitFor("1 × Whole milk"))
        ui.click("Close")
        ui.waitFor { "1 × Whole milk" !in it }
        ui.click("Eggs 12 pack")
        ui.waitFor("1 × Whole milk")
        // The sheet's Shopping lists button opens the list itself, with its count and total.
        ui.click("Shopping lists")
        val screen = ui.waitFor { "1 × Whole milk" !in it && "Buy all" in it }
        assertTrue(screen, "3 items • Total 117,30 kr" in screen)
    }

    @Test
    fun `a product no longer sold is replaced by the alternative picked, at the same quantity`() {
        val ui = overview()
        ui.waitFor("Spice shelf")
        ui.click("Spice shelf")
        ui.waitFor("Saffron")
        ui.click("Swap")
        ui.waitFor("Change product")
        ui.click("White pepper")
        val screen = ui.waitFor { "Saffron" !in it && "White pepper" in it }
        assertTrue(screen, "Buy all" in screen)
        // Product 36 held 1, so 13 is added with 1 in its place, while 12 and 14 keep their
        // quantities.
        assertEquals(mapOf("12" to "1", "14" to "2", "13" to "1"), items("3"))
    }

    @Test
    fun `a list's name and notes are edited and saved, and back from the editor changes nothing`() {
        val ui = overview()
        ui.waitFor("Baking")
        ui.click("Baking")
        ui.waitFor("Buy all")
        ui.click("Edit")
        ui.waitFor("Save")
        ui.type("Baking", "Sunday baking")
        // Back from the editor discards the typed name, so the server still has Baking as the
        // title at index 1.
        ui.back()
        ui.waitFor("Buy all")
        assertEquals("Baking", server.state.list("shopLists")[1].str("title"))
        ui.click("Edit")
        ui.waitFor("Save")
        ui.type("Baking", "Sunday baking")
        // The notes field is found by its empty text and filled in.
        ui.type("", "Buns first")
        ui.click("Save")
        val screen = ui.waitFor { "Sunday baking" in it && "Save" !in it }
        assertEquals("Sunday baking", server.state.list("shopLists")[1].str("title"))
        ui.click("Notes")
        assertTrue(screen, "Buns first" in ui.waitFor("Buns first"))
    }

    @Test
    fun `products found by a search are set into an empty list, which then shows them`() {
        val ui = overview()
        ui.waitFor("Party")
        ui.click("Party")
        ui.waitFor("Add products to the list and buy them all at once.")
        ui.click("Add products")
        // The search opens with an empty query, which the dump shows as [].
        ui.waitFor("[]")
        ui.type("", "pepper")
        ui.waitFor("White pepper")
        ui.click("Add product")
        ui.click("Add product#2")
        // Waits for the POST count between taps so each tap's request has gone out. The three taps
        // leave product 12 at 1 and product 13 at 2.
        ui.waitFor { server.log.count { "POST /api/v1/product-lists/4/products/" in it } == 2 }
        ui.click("Add product#2")
        ui.waitFor { server.log.count { "POST /api/v1/product-lists/4/products/" in it } == 3 }
        ui.back()
        val screen = ui.waitFor("White pepper")
        // Back shows the list with the products that were added, White pepper at 2 pcs.
        assertTrue(screen, "Black pepper" in screen && "2 pcs White pepper" in screen)
        assertEquals(mapOf("12" to "1", "13" to "2"), items("4"))
    }

    @Test
    fun `a product is added to a list by ticking it and taken out of another`() {
        val ui = launch()
        ui.waitFor("(Home)")
        // Opens the list picker for product 8.
        ui.open(ShopListAddToDestination(8))
        ui.waitFor("Spice shelf")
        ui.click("Breakfast")
        // Ticking Breakfast adds product 8 to list 1 at quantity 1.
        ui.waitFor { items("1")?.get("8") == "1" }
        ui.click("Baking")
        // Ticking Baking takes product 8 out of list 2, leaving only product 5.
        ui.waitFor { items("2")?.containsKey("8") == false }
        assertEquals(mapOf("4" to "1", "5" to "1", "7" to "1", "8" to "1"), items("1"))
        assertEquals(mapOf("5" to "1"), items("2"))
        // A list on the overview's second page is offered too.
        ui.click(ui.waitFor("Party").let { "Party" })
        ui.waitFor { items("4")?.get("8") == "1" }
    }
}
