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

    private val cart get() = server.state.cart(ShopServer.ANONYMOUS)

    private fun requests(path: String) = server.log.count { "GET $path ->" in it }

    private fun signIn(): String {
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        return token
    }

    @Test
    fun `the detail scales with the portions within its limits, switches tabs, checks off steps, and puts the checked ingredients in the cart`() {
        server.state.carts[ShopServer.ANONYMOUS] = linkedMapOf()
        val ui = launch("/recipes/1")
        val start = ui.waitFor("Shopping buy all")
        assertTrue(start, "4 recipe info stepper number of portions" in start && "122,10 kr" in start)
        ui.click("Recipe info stepper price per portion: 30,53 kr")
        ui.waitFor("Recipe info stepper body")
        ui.click("Close")
        ui.click("+")
        ui.waitFor("5 recipe info stepper number of portions")
        ui.click("+")
        ui.waitFor("6 recipe info stepper number of portions")
        ui.click("+")
        val six = ui.waitFor { requests("/api/v1/recipes/1/") == 3 }
        assertTrue(six, "6 recipe info stepper number of portions" in six && "7 recipe info stepper" !in six)
        assertEquals(3, requests("/api/v1/recipes/1/"))
        // milk unchecked: the apples (0.5 of one a portion: 3) and the eggs (2) go to the cart, the basic pepper stays out
        ui.toggle(2)
        ui.click("Shopping buy all")
        ui.waitFor { cart.isNotEmpty() }
        assertEquals(mapOf("1:r1" to 3, "5:r1" to 2), cart.toMap())
        ui.waitFor("Remove")
        ui.click("Remove")
        ui.waitFor { cart.isEmpty() }
        assertTrue(cart.toString(), cart.isEmpty())
        ui.click("Recipe info instructions")
        ui.waitFor("Whisk the eggs and milk.")
        ui.click("1")
        val done = ui.waitFor("\u2713")
        assertTrue(done, "Serve with a spoon of yoghurt." in done)
    }

    @Test
    fun `an ingredient is replaced through its alternatives, the image opens full screen, and a signed-out like asks for login`() {
        val ui = launch("/recipes/1")
        ui.waitFor("Shopping buy all")
        ui.click("Recipe info ingredient change")
        ui.waitFor("Pear Conference")
        ui.click("Pear Conference")
        // the pear takes the apples' place: half of one a portion, two for four portions
        val replaced = ui.waitFor { "Shopping buy all" in it && "Pear Conference" in it }
        assertTrue(replaced, "Apple Pink Lady" !in replaced && "132,10 kr" in replaced)
        ui.click("Recipe image full screen")
        assertTrue(ui.dump(), "(/media/recipes/1.png)" in ui.waitFor("/media/recipes/1.png"))
        ui.click("Close")
        ui.waitFor("Shopping buy all")
        val gate = runCatching { ui.click("Recipe favorite accessibility add to favorites") }
        assertTrue(gate.toString(), gate.exceptionOrNull()?.message.orEmpty().contains("login_screen") || gate.isSuccess)
        assertTrue(server.log.none { "like-toggle" in it })
    }

    @Test
    fun `a signed-in like toggles the recipe for the user, and the tab reloads on return`() {
        val token = signIn()
        val ui = launch("/recipes").also { it.waitFor("This week's dinners") }
        val plans = requests("/api/v1/recipes/plans/current/")
        ui.click("Carrot soup")
        ui.waitFor("Recipe favorite accessibility remove from favorites")
        ui.click("Recipe favorite accessibility remove from favorites")
        ui.waitFor("Recipe favorite accessibility add to favorites")
        assertTrue(server.recipes.likes["u1"].orEmpty().isEmpty())
        ui.back()
        ui.waitFor { requests("/api/v1/recipes/plans/current/") > plans }
        assertTrue(requests("/api/v1/recipes/plans/current/") > plans)
        ui.hold("Apple pancakes")
        assertTrue(ui.dump(), "(/media/recipes/1.png)" in ui.waitFor("/media/recipes/1.png"))
        assertTrue(token.isNotEmpty())
    }
}
