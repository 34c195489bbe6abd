/*
 * Starts the whole app against the shop server the test base provides, then drives the home and
 * For You tabs through the UI driver. Each test checks both the rendered text and the server's
 * request log. Server state such as features, page settings and lists is changed before launch()
 * so that the first load already sees it. Some tests stop the server and restart it mid-run to
 * reach the error and retry paths.
 */
package no.norsatix.tienda.feature.home

import com.belretec.messenger.support.TokenManager
import kotlinx.serialization.json.JsonPrimitive
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import no.norsatix.tienda.testing.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Home and For You tabs, run from the app's start against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class HomeTabsTest : StartedApp() {

    @Test
    fun `home shows the server's blocks in order, and a closed tip is gone at once and after a refresh`() {
        val ui = launch()
        val screen = ui.waitFor("Swipe the banners")
        // indexOf gives -1 for a missing block. The check below therefore needs every block
        // present and the indices ascending. For example, [10, 40, 70, 90] passes, but [10, 70,
        // 40, 90] fails against its sorted copy.
        val order = listOf("Delivery times", "Fresh fruit week", "Swipe the banners", "Popular now").map(screen::indexOf)
        assertTrue(screen, order.all { it >= 0 } && order == order.sorted())
        ui.click("Close#2")
        // The tip must vanish straight after the tap, before any reload or pull.
        assertFalse(ui.dump(), "Swipe the banners" in ui.dump())
        // The dismissal has to reach the server so that a later fetch can leave the tip out.
        assertTrue(server.log.toString(), server.log.any { "dismissals/t1" in it })
        ui.pull()
        // The wait ends only after a second home fetch, the one from the pull, so the assertions
        // read refreshed content and not the first load.
        val refreshed = ui.waitFor { server.log.count { l -> "app-components/home/" in l } == 2 && "Delivery times" in it }
        assertTrue(refreshed, "Delivery times" in refreshed)
        assertFalse(refreshed, "Swipe the banners" in refreshed)
    }

    @Test
    fun `with the splash on home shows the splash blocks and the change-location button`() {
        // Set before launch, so the app's first feature read already has the splash on.
        server.state.features["splash"] = true
        val screen = launch().waitFor("Welcome")
        assertTrue(screen, "Welcome" in screen && "Change location" in screen)
        // The broader "components/home/" match checks that no home fetch of any kind was made
        // while the splash was on.
        assertTrue(server.log.toString(), server.log.any { "splash-screen" in it } && server.log.none { "components/home/" in it })
    }

    @Test
    fun `closing an alert sends its url and reloads the page without it`() {
        val ui = launch()
        ui.waitFor("Delivery times")
        ui.click("Close")
        // The wait needs "Popular now" as well, so an empty screen during the reload does not pass
        // as the alert being gone.
        val screen = ui.waitFor { "Delivery times" !in it && "Popular now" in it }
        assertFalse(screen, "Delivery times" in screen)
        // Two home fetches: one at start and the reload that follows closing the alert.
        assertEquals(server.log.toString(), 2, server.log.count { "app-components/home/" in it })
    }

    @Test
    fun `a shop list goes to the cart and the badge follows`() {
        val ui = launch()
        ui.waitFor("Popular now")
        // Scrolls at most four times and stops as soon as the section is in the dump.
        repeat(4) { if ("Ready-made lists" !in ui.dump()) ui.scroll(0.5f) }
        // the lists' add buttons follow the two of the product row above them
        ui.click("Add product#3")
        // The test waits for the badge's new count rather than for the tap itself, since the badge
        // only updates after the cart call returns.
        val screen = ui.waitFor("6 (Cart)")
        assertTrue(screen, "6 (Cart)" in screen)
        assertTrue(server.log.toString(), server.log.any { "POST /api/v1/cart/lists/1/" in it })
    }

    @Test
    fun `a ready-made list's row opens that list with its products`() {
        val ui = launch()
        ui.waitFor("Popular now")
        repeat(4) { if ("Breakfast" !in ui.dump()) ui.scroll(0.5f) }
        ui.click("Breakfast")
        val screen = ui.waitFor("Buy all")
        assertTrue(screen, listOf("3 items", "Whole milk", "Eggs 12 pack").all { it in screen })
        // The list opens from its own product-list fetch and not from data already on the home
        // page.
        assertTrue(server.log.toString(), server.log.any { "GET /api/v1/product-lists/1/" in it })
    }

    @Test
    fun `signed in, a ready-made list's row opens that list though another owner keeps it`() {
        // The token is saved before launch, so the app starts signed in.
        signInAna()
        val ui = launch()
        ui.waitFor("Popular now")
        repeat(4) { if ("Breakfast" !in ui.dump()) ui.scroll(0.5f) }
        ui.click("Breakfast")
        // The wait accepts the error screen too, so a failure shows up as a failed assertion with
        // the dump rather than a timeout.
        val screen = ui.waitFor { "Buy all" in it || "Something went wrong" in it }
        assertTrue(screen, listOf("3 items", "Whole milk", "Eggs 12 pack").all { it in screen })
    }

    @Test
    fun `signed in, for you's my lists holds the user's own lists, each opening its list`() {
        server.state.features["for_you_tab"] = true
        // Removing item "4" leaves list 6 with one product, which the singular "1 product" check
        // relies on.
        server.shopLists.lists.first { it.id == 6 }.items.remove("4")
        signInAna()
        val ui = launch()
        ui.waitFor("(For you)")
        ui.click("For you")
        ui.waitFor("My lists")
        ui.click("My lists")
        val lists = ui.waitFor("Weekly shop")
        // The word boundaries stop "11 product" or similar text from matching.
        assertTrue(lists, Regex("\\b1 product\\b") in lists)
        assertFalse(lists, listOf("Breakfast", "Baking", "Spice shelf").any { it in lists })
        ui.click("Weekly shop")
        val screen = ui.waitFor { "Buy all" in it || "Something went wrong" in it }
        assertTrue(screen, "Buy all" in screen && "GET /api/v1/product-lists/6/" in server.log.toString())
    }

    private fun signInAna() =
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)

    @Test
    fun `with the server down a pull shows home's error, and trying again brings the list`() {
        val ui = launch()
        ui.waitFor("Delivery times")
        // The server is stopped after the first load, so only the pull's fetch fails.
        server.stop()
        ui.pull()
        assertTrue(ui.dump(), "Try again" in ui.waitFor("Try again"))
        // The server must be back before the tap, or the retry would fail again.
        restartServer()
        ui.click("Try again")
        assertTrue(ui.dump(), "Delivery times" in ui.waitFor("Delivery times"))
    }

    @Test
    fun `a survey id on the page opens the survey`() {
        // The survey id is placed in the home page's settings before launch.
        server.state.pageSettings["survey_id"] = JsonPrimitive(3)
        launch().waitFor { server.log.any { "surveys/3" in it } }
        assertTrue(server.log.toString(), server.log.any { "surveys/3" in it })
    }

    @Test
    fun `for you switches tab, sorts and loads more at the end of the staples`() {
        server.state.features["for_you_tab"] = true
        val ui = launch()
        ui.waitFor("(For you)")
        ui.click("For you")
        assertTrue(ui.dump(), "Whole milk" in ui.waitFor("Whole milk"))
        ui.click("Sort")
        ui.waitFor("Price")
        ui.click("Price")
        // The range 0 until indexOf("Whole milk") is empty when Whole milk is missing or first.
        // The wait therefore holds only when both products are shown and Banana comes first.
        val sorted = ui.waitFor { it.indexOf("Banana") in 0 until it.indexOf("Whole milk") }
        assertTrue(sorted, sorted.indexOf("Banana") < sorted.indexOf("Whole milk"))
        ui.click("Staples")
        ui.waitFor("Eggs 12 pack")
        // Each scroll is followed by an idle, so the page load it triggers can finish before the
        // next scroll.
        repeat(3) { ui.scroll(3f); ui.idle(500) }
        // the last of the seven staples, on the third page
        val end = ui.waitFor("Apple Pink Lady")
        assertTrue(end, "Apple Pink Lady" in end)
        // The first page comes with the tab's initial load, so reaching the third page takes
        // exactly two load-more requests.
        assertEquals(server.log.toString(), 2, server.log.count { "for-you/more/" in it })
    }
}
