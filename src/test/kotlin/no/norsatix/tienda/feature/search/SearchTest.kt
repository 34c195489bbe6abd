/*
 * Drives the whole app through a UiDriver from launch and checks search end to end against the
 * test server. It covers grouped results, empty and failed searches, tabs and swiping, paging,
 * filter chips, pick mode and voice input. Tests enter the search in one of two ways: by typing
 * into Home's search bar with searchFromHome, or by sending a navigation event with a SearchParam
 * through openSearch. Pick mode and immediate voice search are reached only the second way.
 */
package no.norsatix.tienda.feature.search

import com.ramcosta.composedestinations.generated.destinations.SearchDestination
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.SearchParam
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Searching the stand-in shop from the app's start: Home's search bar, or a screen that opens the search. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class SearchTest : StartedApp() {

    private fun searchFromHome(query: String): UiDriver = launch().apply {
        // Waits until the bar's text shows, so the click that follows finds it.
        waitFor("Search products")
        click("Search products")
        // The field is found by its current text: here the hint, and later the query it holds, as
        // in the type("apple", ...) calls below.
        type("Search products", query)
    }

    /** Opens the search as a screen of the app does, through the app's navigation events. */
    private fun openSearch(param: SearchParam): UiDriver = launch().apply {
        // Waits for Home, so the app is up before the navigation event is sent.
        waitFor("(Home)")
        runBlocking {
            get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(SearchDestination(param))))
        }
        // Gives the app a second to handle the event and show the search before the test acts on
        // it.
        idle(1000)
    }

    @Test
    fun `a query shows its results grouped under headers, none or a failure say so, clearing blanks and back closes`() {
        val ui = searchFromHome("apple")
        // Scrolls to the end so the last groups, down to the suggested searches, are laid out and
        // appear in the dump.
        ui.scroll(1f)
        val found = ui.waitFor("apples")
        // The first argument is the failure message, here the screen text that was found.
        assertTrue(found, listOf("Products", "Apple pancakes", "Categories", "Apples In Fruit and vegetables", "Suggested searches").all { it in found })
        ui.type("apple", "xyzzy")
        assertTrue(ui.dump(), "No results" in ui.waitFor("No results"))
        // With the server stopped, the next query fails. The error screen must still keep the
        // typed query in the field, which the dump shows as [milk].
        server.stop()
        ui.type("xyzzy", "milk")
        assertTrue(ui.dump(), "Something went wrong." in ui.waitFor("Something went wrong."))
        assertTrue(ui.dump(), "[milk]" in ui.dump())
        // Emptying the query removes the error message.
        ui.type("milk", "")
        assertFalse(ui.dump(), "Something went wrong." in ui.waitFor { "Something went wrong." !in it })
        // Back leaves the search for the screen that shows Popular now.
        ui.back()
        assertTrue(ui.dump(), "Popular now" in ui.waitFor("Popular now"))
    }

    @Test
    fun `a tab, a swipe, a group heading or a suggestion searches again`() {
        val ui = searchFromHome("apple")
        // Waits for the category tab with its count, so the tabs exist before the click.
        ui.waitFor("Categories 1")
        ui.click("Products#2")
        // Waits for the product results to replace the mixed list: a product row is shown and the
        // recipe is gone.
        assertTrue(ui.dump(), "Apple Pink Lady" in ui.waitFor { "Apple Pink Lady" in it && "Apple pancakes" !in it })
        // A left swipe moves to the next tab, whose list has Apple pancakes but not the product.
        ui.swipe("left")
        assertTrue(ui.dump(), "Apple pancakes" in ui.waitFor { "Apple pancakes" in it && "Apple Pink Lady" !in it })
        ui.click("Categories#1")
        // The category list shows its row with the "In" subtitle and no recipe.
        assertTrue(ui.dump(), "Apples In Fruit and vegetables" in ui.waitFor { "Apple pancakes" !in it && "Apples In" in it })
        ui.click("All")
        ui.scroll(1f)
        ui.waitFor("apples")
        // Tapping a suggested search puts it in the query field, shown as [apples], and searches
        // again.
        ui.click("apples")
        assertTrue(ui.dump(), "[apples]" in ui.waitFor { "[apples]" in it && "Apple Pink Lady" !in it })
    }

    @Test
    fun `reaching the end of a tab's first page appends the next`() {
        val ui = searchFromHome("spice")
        ui.waitFor("Products 25")
        ui.click("Products#1")
        ui.waitFor("Black pepper")
        // Scrolls in steps, at most ten, until the last product appears. Reaching the end should
        // load the next page.
        repeat(10) { if ("Saffron" !in ui.dump()) ui.scroll(10f) }
        assertTrue(ui.dump(), "Saffron" in ui.waitFor("Saffron"))
        // The mixed search, the Products tab and one next page make three requests. A repeated
        // page load would raise the count.
        assertTrue(server.log.toString(), server.log.count { "search/mixed" in it } == 3)
    }

    @Test
    fun `a filter chosen re-runs the search and shows as a chip, which a tap takes off`() {
        val ui = searchFromHome("spice")
        ui.waitFor("Products 25")
        ui.click("Products#1")
        ui.waitFor("Black pepper")
        // Opens the filter sheet, picks the sort, and goes back to trigger the new search.
        ui.click("Filter")
        ui.waitFor("Name A-Z")
        ui.click("Name A-Z")
        ui.back()
        val sorted = ui.waitFor("Basil")
        // The chosen filter shows as a chip labelled with "(Remove filter)", and the sorted list
        // no longer starts with Black pepper.
        assertTrue(sorted, "Name A-Z (Remove filter)" in sorted && "Black pepper" !in sorted)
        // Tapping the chip removes the filter: the first order returns and the chip is gone.
        ui.click("Name A-Z")
        val unsorted = ui.waitFor("Black pepper")
        assertFalse(unsorted, "Name A-Z" in unsorted || "Basil" in unsorted)
    }

    @Test
    fun `in pick mode a product's select button hands it back and closes the search`() {
        // Pick mode is reached through a SearchParam with type plain_product and the
        // DinnerSelectable amount type.
        val ui = openSearch(SearchParam(type = "plain_product", amountType = ProductAmountType.DinnerSelectable))
        ui.type("Search products", "milk")
        val found = ui.waitFor("Whole milk")
        // This search shows a back button, and shows neither tab badges nor the Popular now screen
        // behind it.
        assertTrue(found, "(Back)" in found && "Products 1" !in found && "Popular now" !in found)
        // In this mode the row's Add product button is the select button. Tapping it closes the
        // search, returning to the screen with Popular now.
        ui.click("Add product")
        assertTrue(ui.dump(), "Popular now" in ui.waitFor { "Popular now" in it && "Whole milk" !in it })
    }

    @Test
    fun `voice asked for at start searches what was heard, and a cancelled one leaves the query`() {
        // Voice input starts at once, so speak answers the recognizer that is already waiting.
        val ui = openSearch(SearchParam(startVoiceSearchImmediately = true))
        ui.speak("milk")
        assertTrue(ui.dump(), "Whole milk" in ui.waitFor("Whole milk"))
        // Starts a second voice search over the existing query.
        ui.click("Voice search")
        // A null result from speak leaves the query at milk and keeps its results on screen.
        ui.speak(null)
        assertTrue(ui.dump(), "[milk]" in ui.dump() && "Whole milk" in ui.dump())
    }
}
