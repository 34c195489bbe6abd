/*
 * Drives the app from its start through the recipes tab and its recipe lists on tall screens,
 * against the shop server that StartedApp provides. Each test sets server state first (features,
 * shop lists, likes, the recipe service's down flag) or changes it mid-flow. It then checks both
 * the screen text and the requests in the server's log. recipesTab is the usual way in; signIn
 * must run before it so the app starts with the saved token.
 */
package no.norsatix.tienda.feature.recipe

import com.belretec.messenger.support.TokenManager
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.RecipeEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The recipes tab and the recipe lists from the app's start against the stand-in shop, on a tall screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class RecipeTest : StartedApp() {

    /**
     * The " ->" after the path makes this an exact match: counting "/api/v1/recipes/" leaves out
     * "/api/v1/recipes/plans/..." lines.
     */
    private fun requests(path: String) = server.log.count { "GET $path ->" in it }

    private fun signIn(): String {
        // The !! makes the test fail at once if the server rejects these credentials.
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        return token
    }

    /**
     * Waiting for the dinners heading means every caller acts on a loaded tab.
     */
    private fun recipesTab(): UiDriver = launch("/recipes").also { it.waitFor("This week's dinners") }

    @Test
    @Config(qualifiers = "w900dp-h1600dp")
    fun `the recipes tab shows pills, plans, tags and the empty dinners card, and a plan's view all, a tag and the recent pill open their lists`() {
        server.state.features["dinner_builder"] = true
        // With no dinner lists left, the tab shows its empty dinners card, whose text is checked
        // below.
        server.shopLists.lists.removeAll { it.dinner }
        val ui = recipesTab()
        val screen = ui.dump()
        listOf("Ordered before", "Saved", "Recently viewed", "Save your own dinners and buy them in one go.",
            "This week's dinners", "Apple pancakes", "Something sweet", "Kind of dish", "Soups", "Baking", "Vegetarian")
            .forEach { assertTrue(it + " in\n" + screen, it in screen) }
        ui.click("See all")
        // The wait needs both the sweet plan's paginated request in the log and its recipe on
        // screen.
        assertTrue(ui.dump(), "Plum compote" in ui.waitFor { "GET /api/v1/recipes/plans/current/sweet/paginated/ -> ok" in server.log.toString() && "Plum compote" in it })
        ui.back()
        ui.click("Soups")
        val soups = ui.waitFor("Curry bowl")
        // The Soups tag narrows the list: the soup shows and the pancakes do not.
        assertTrue(soups, "Carrot soup" in soups && "Apple pancakes" !in soups)
        ui.back()
        ui.click("Recently viewed")
        // The wait holds only while exactly one all-recipes request is logged, so an earlier
        // request from the tab or a second one from the list keeps it from passing.
        assertTrue(ui.dump(), "Apple pancakes" in ui.waitFor { requests("/api/v1/recipes/") == 1 && "Apple pancakes" in it })
    }

    @Test
    @Config(qualifiers = "w900dp-h1600dp")
    fun `saved dinners show with the dinner experiment and a dinner goes to the cart and out again`() {
        server.state.features["dinner_builder"] = true
        // The cart map stays live. Its keys pair a product id with the dinner's list id (5), as
        // the assertions below read them.
        val cart = server.state.cart(ShopServer.ANONYMOUS)
        val ui = recipesTab()
        ui.waitFor("Taco Friday")
        // Adds the whole dinner through the cart's list endpoint for list 5. A single product is
        // not added on its own.
        ui.click("Add product")
        ui.waitFor { server.log.any { "POST /api/v1/cart/lists/5/ ->" in it } }
        assertTrue(cart.keys.toString(), cart.keys.containsAll(listOf("3:5", "9:5", "24:5")))
        // Removing goes through the list's remove endpoint, and afterwards no cart key refers to
        // list 5.
        ui.click("Remove one")
        ui.waitFor { server.log.any { "POST /api/v1/cart/lists/5/remove/ ->" in it } }
        assertTrue(cart.keys.toString(), cart.keys.none { it.endsWith(":5") })
    }

    @Test
    @Config(qualifiers = "w900dp-h1600dp")
    fun `all recipes come six at a time, the end of the list loads the next page, and back returns to the tab`() {
        val ui = recipesTab()
        ui.click("Recently viewed")
        ui.waitFor("Onion tart")
        // the list's end (and its load-more row) shows once scrolled down
        val all = ui.waitFor { ui.scroll(1f); requests("/api/v1/recipes/") == 2 && "Banana bread" in it }
        assertTrue(all, listOf("French toast", "Banana bread").all { it in all })
        // Still exactly two: the scrolling asked for one further page and no more.
        assertEquals(2, requests("/api/v1/recipes/"))
        ui.click("Back")
        assertTrue(ui.dump(), "Kind of dish" in ui.waitFor("Kind of dish"))
    }

    @Test
    fun `a signed-in user's purchased list after a failure and retry, the saved list empty, then reloaded on RefreshList`() {
        val token = signIn()
        server.recipes.likes.clear()
        val ui = recipesTab()
        // The service fails only after the tab has loaded, so only the opened list meets the
        // failure.
        server.recipes.down = true
        ui.click("Ordered before")
        ui.waitFor("Try again")
        server.recipes.down = false
        ui.click("Try again")
        val purchased = ui.waitFor("Onion tart")
        // The purchased list holds the ordered recipe and not the others.
        assertTrue(purchased, "Apple pancakes" in purchased && "Carrot soup" !in purchased)
        ui.back()
        ui.click("Saved")
        assertTrue(ui.dump(), "Tap the heart on a recipe to keep it here." in ui.waitFor("No favourites yet"))
        // The like is set on the server only, so the saved list cannot show it until it reloads.
        server.recipes.toggleLike(3, token)
        // Emits on the app's shared event flow from Koin. This makes the open list reload with no
        // tap.
        get<MutableSharedFlow<AppEvent<*>>>(MutableSharedFlow::class.java).tryEmit(RecipeEvent.RefreshList())
        assertTrue(ui.dump(), "Onion tart" in ui.waitFor("Onion tart"))
    }
}
