/*
 * Drives the dinner screens from the app's start with the dinner_builder feature on, set before
 * each test so launch reads it. Screens without a tap path in these tests are reached by open(),
 * which emits a Navigate event on the app's event bus. dinners() uses open() to land on the dinner
 * overview. Assertions check the screen text and then the server's lists, cart and feedback, read
 * live after the app has saved.
 */
package no.norsatix.tienda.feature.recipe.dinner

import com.belretec.messenger.support.DinnerDirections
import com.ramcosta.composedestinations.generated.destinations.ShoppingListsDestination
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.shoplist.ListMode
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The dinners' jobs from the app's start against the stand-in shop, with the dinner builder experiment on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class DinnerTest : StartedApp() {

    /**
     * A getter, so each read sees the server's current lists.
     */
    private val lists get() = server.shopLists.lists
    /**
     * single fails if no list or several lists carry the title, so a save must have made exactly
     * one.
     */
    private fun dinner(title: String) = lists.single { it.title == title }

    @Before
    fun dinnerBuilderOn() {
        server.state.features["dinner_builder"] = true
    }

    private fun UiDriver.open(direction: Direction) {
        // Not blocking the main thread, whose looper the app's collector of the events runs on.
        CoroutineScope(Dispatchers.Unconfined).launch {
            // Unconfined starts the emit right away in this call, and nobody waits for the
            // launched coroutine. idle(1000) then lets the main looper carry out the navigation.
            get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(direction)))
        }
        idle(1000)
    }

    /**
     * Lands on home and then opens the dinner overview, whose feedback card shows it has loaded.
     */
    private fun dinners(): UiDriver = launch().apply {
        waitFor("(Home)")
        open(ShoppingListsDestination(ListMode.DINNER))
        waitFor("Give feedback")
    }

    @Test
    fun `the name step takes a title chip and opens the builder for it, and its import opens the lists in dinner mode`() {
        val ui = launch().apply { waitFor("(Home)") }
        // Opens the name step.
        ui.open(DinnerDirections.actionCreateDinner(true))
        ui.waitFor("Curry night")
        // continue stays off until a name is there
        ui.click("More suggestions")
        // No name has been given, so continuing fetched no suggestions.
        assertFalse(server.log.toString(), server.log.any { "product-suggestions" in it })
        // The chip fills in its title as the name.
        ui.click("Curry night")
        ui.click("More suggestions")
        // the recipes named by the title come first: the curry bowl's carrot and onion
        val builder = ui.waitFor("Onion")
        assertTrue(builder, "Curry night" in builder && "Carrot" in builder && "Save to dinners" in builder)
        // back asks before the new dinner is dropped; the name step is gone from under it
        ui.back()
        ui.click("Discard")
        // After discarding, home shows and the name step does not.
        assertTrue(ui.dump(), "(Home)" in ui.waitFor { "Curry night" !in it })
        ui.open(DinnerDirections.actionCreateDinner(true))
        // From the name step, import opens the shopping lists in dinner mode, which show the saved
        // dinner.
        ui.click("Import from your lists")
        assertTrue(ui.dump(), "Taco Friday" in ui.waitFor("Taco Friday"))
    }

    @Test
    fun `the recipes tab's dashed button leads to the builder, which creates the dinner with the picked products and puts them in the cart`() {
        val ui = launch("/recipes")
        ui.waitFor("Taco Friday")
        ui.click("New dinner")
        // Types the name into the field found by its hint.
        ui.type("E.g. Taco Friday", "Curry night")
        ui.click("More suggestions")
        ui.waitFor("Onion")
        // Picks the first suggestion, the carrot.
        ui.click("Add product")
        ui.waitFor("Save and add to cart")
        // the picked carrot's plus
        ui.click("Add product")
        // Two carrots at 14,90 give 29,80 kr.
        assertTrue(ui.dump(), "29,80 kr" in ui.waitFor("2 pcs"))
        ui.click("Save and add to cart")
        // Waits for the server to have the new list and for the builder to be gone.
        ui.waitFor { lists.any { it.title == "Curry night" } && "Onion" !in it }
        assertTrue(dinner("Curry night").dinner)
        // Items map product id to quantity: only the carrot, twice.
        assertEquals(mapOf("3" to 2), dinner("Curry night").items)
        // The carrot's quantity is summed over the anonymous cart's keys that start with "3".
        assertEquals(2, server.state.cart(ShopServer.ANONYMOUS).filterKeys { it.startsWith("3") }.values.sum())
    }

    @Test
    fun `the builder edits a dinner's name and products, a product no longer sold replaced by an alternative, and deletes it once asked`() {
        // Puts product 36 into Taco Friday on the server, so the builder offers to swap it.
        dinner("Taco Friday").items["36"] = 1
        val ui = dinners()
        ui.click("Edit")
        ui.waitFor("Saffron")
        ui.click("Swap")
        ui.waitFor("Change product")
        ui.click("White pepper")
        // The alternative has taken the saffron's row.
        ui.waitFor { "White pepper" in it && "Saffron" !in it }
        ui.type("Name your dinner", "Taco Saturday")
        // the carrot's remove
        ui.click("Remove")
        ui.click("Save")
        ui.waitFor("Taco Saturday")
        // 13 stands where 36 was, the carrot (3) is gone, and 9 and 24 are kept.
        assertEquals(mapOf("9" to 1, "24" to 1, "13" to 1), dinner("Taco Saturday").items)
        ui.click("Edit")
        ui.waitFor("Save")
        // Scrolls far enough to reach the delete row, which sits last in the builder.
        ui.scroll(5f)
        ui.click("Delete dinner")
        ui.click("Delete")
        assertTrue(ui.dump(), "No dinners yet" in ui.waitFor("No dinners yet"))
        // Taco Saturday was the last dinner, so the server has none left.
        assertTrue(lists.none { it.dinner })
    }

    @Test
    fun `without dinners the recipes tab's card and the dinner overview's empty state open the name step`() {
        // With no dinners, the recipes tab shows its card and the overview shows its empty state.
        lists.removeAll { it.dinner }
        val ui = launch("/recipes")
        ui.waitFor("Save your own dinners and buy them in one go.")
        ui.click("Create dinner")
        assertTrue(ui.dump(), "Curry night" in ui.waitFor("Curry night"))
        ui.back()
        ui.open(ShoppingListsDestination(ListMode.DINNER))
        // The empty overview also offers an import.
        assertTrue(ui.dump(), "Import from lists" in ui.waitFor("No dinners yet"))
        ui.click("Create dinner")
        assertTrue(ui.dump(), "Curry night" in ui.waitFor("Curry night"))
    }

    @Test
    fun `the importer moves the ticked lists into the dinners`() {
        val ui = dinners()
        ui.click("Import from lists")
        ui.waitFor("Spice shelf")
        // The move button stays hidden until a list is ticked.
        assertFalse("Move" in ui.dump())
        ui.click("Breakfast")
        ui.click("Baking")
        // A second tap unticks Baking.
        ui.click("Baking")
        ui.click("Move")
        ui.waitFor { "Breakfast" in it && "Give feedback" in it }
        assertTrue(dinner("Breakfast").dinner)
        // Breakfast becomes a dinner and keeps its products.
        assertEquals(mapOf("4" to 1, "5" to 1, "7" to 1), dinner("Breakfast").items)
        // The unticked list stays an ordinary list.
        assertFalse(dinner("Baking").dinner)
    }

    @Test
    fun `the feedback card's sheet posts the feedback, thanks and leaves the card out`() {
        val ui = dinners()
        // The card's button opens the sheet. The same label in the sheet then sends the feedback.
        ui.click("Give feedback")
        ui.type("Tell us how this works for you.", "More fish please")
        ui.click("Give feedback")
        val screen = ui.waitFor("Thanks for your feedback!")
        assertFalse(screen, "Give feedback" in screen)
        // The server records exactly one entry, from the anonymous user, with the typed text.
        assertEquals(listOf(ShopServer.ANONYMOUS to "More fish please"), server.dinners.feedback)
    }
}
