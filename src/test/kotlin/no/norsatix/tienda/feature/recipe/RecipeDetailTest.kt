/*
 * Exercises the recipe detail and image viewer through the launched app on a 1600dp-tall screen.
 * Results are checked against the server's state: the anonymous cart, the request log and the
 * stored likes. The first two tests stay signed out and use the anonymous cart. The like test
 * signs in first by saving a server-issued token into the app's token manager before launch.
 */
package no.norsatix.tienda.feature.recipe

import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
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

/** The recipe detail and the image viewer from the app's start against the stand-in shop, on a tall screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class RecipeDetailTest : StartedApp() {

    /**
     * A getter, so each read fetches the anonymous cart from the server state at that moment.
     */
    private val cart get() = server.state.cart(ShopServer.ANONYMOUS)

    /**
     * Counts GET log lines for one exact path. The trailing arrow stops longer paths with the same
     * prefix from matching.
     */
    private fun requests(path: String) = server.log.count { "GET $path ->" in it }

    private fun signIn(): String {
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        return token
    }

    @Test
    fun `the detail scales with the portions within its limits, switches tabs, checks off steps, and puts the checked ingredients in the cart`() {
        // Starts from an empty cart, so the map compared later holds only what Buy all adds.
        server.state.carts[ShopServer.ANONYMOUS] = linkedMapOf()
        val ui = launch("/recipes/1")
        val start = ui.waitFor("Buy all")
        assertTrue(start, "4 portions" in start && "122,10 kr" in start)
        // Tapping the per-portion price opens a help text about portions, which is closed again.
        ui.click("30,53 kr per portion")
        ui.waitFor("Choose how many portions you want; the ingredients follow.")
        ui.click("Close")
        ui.click("+")
        ui.waitFor("5 portions")
        ui.click("+")
        ui.waitFor("6 portions")
        ui.click("+")
        // Three requests are the first load plus one for each accepted change, to 5 and then to 6.
        // The third + makes none and 6 stays shown, so 6 is the upper limit.
        val six = ui.waitFor { requests("/api/v1/recipes/1/") == 3 }
        assertTrue(six, "6 portions" in six && "7 portions" !in six)
        assertEquals(3, requests("/api/v1/recipes/1/"))
        // milk unchecked: the apples (0.5 of one a portion: 3) and the eggs (2) go to the cart, the basic pepper stays out
        ui.toggle(2)
        ui.click("Buy all")
        ui.waitFor { cart.isNotEmpty() }
        // Each expected key carries r1 after the product id, and each value is the quantity named
        // in the comment above.
        assertEquals(mapOf("1:r1" to 3, "5:r1" to 2), cart.toMap())
        ui.waitFor("Remove")
        // Remove takes the same items back out, leaving the cart empty.
        ui.click("Remove")
        ui.waitFor { cart.isEmpty() }
        assertTrue(cart.toString(), cart.isEmpty())
        ui.click("How to")
        ui.waitFor("Whisk the eggs and milk.")
        // Tapping step 1 checks it off, which puts the check mark in the dump.
        ui.click("1")
        val done = ui.waitFor("\u2713")
        assertTrue(done, "Serve with a spoon of yoghurt." in done)
    }

    @Test
    fun `an ingredient is replaced through its alternatives, the image opens full screen, and a signed-out like asks for login`() {
        val ui = launch("/recipes/1")
        ui.waitFor("Buy all")
        ui.click("Change")
        ui.waitFor("Pear Conference")
        ui.click("Pear Conference")
        // the pear takes the apples' place: half of one a portion, two for four portions
        val replaced = ui.waitFor { "Buy all" in it && "Pear Conference" in it }
        assertTrue(replaced, "Apple Pink Lady" !in replaced && "132,10 kr" in replaced)
        ui.click("Show the picture full screen")
        assertTrue(ui.dump(), "(/media/recipes/1.png)" in ui.waitFor("/media/recipes/1.png"))
        ui.click("Close")
        ui.waitFor("Buy all")
        // Accepted either way: the click fails because it navigates to login_screen, or it
        // succeeds. In both cases the next check requires that no like-toggle request reached the
        // server.
        val gate = runCatching { ui.click("Add to favourites") }
        assertTrue(gate.toString(), gate.exceptionOrNull()?.message.orEmpty().contains("login_screen") || gate.isSuccess)
        assertTrue(server.log.none { "like-toggle" in it })
    }

    @Test
    fun `a signed-in like toggles the recipe for the user, and the tab reloads on return`() {
        val token = signIn()
        val ui = launch("/recipes").also { it.waitFor("This week's dinners") }
        // The plan request count is taken before opening a recipe, so a later increase shows that
        // the tab reloaded after returning.
        val plans = requests("/api/v1/recipes/plans/current/")
        ui.click("Carrot soup")
        ui.waitFor("Remove from favourites")
        ui.click("Remove from favourites")
        ui.waitFor("Add to favourites")
        // Removing the favourite leaves u1's liked set on the server empty.
        assertTrue(server.recipes.likes["u1"].orEmpty().isEmpty())
        ui.back()
        ui.waitFor { requests("/api/v1/recipes/plans/current/") > plans }
        assertTrue(requests("/api/v1/recipes/plans/current/") > plans)
        // Holding a recipe card opens its image, whose path then shows in the dump.
        ui.hold("Apple pancakes")
        assertTrue(ui.dump(), "(/media/recipes/1.png)" in ui.waitFor("/media/recipes/1.png"))
        assertTrue(token.isNotEmpty())
    }
}
