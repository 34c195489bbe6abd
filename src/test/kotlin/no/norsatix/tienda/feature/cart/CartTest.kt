/*
 * UI tests of the cart screens, driven against the ShopServer that StartedApp provides. Each test
 * seeds the anonymous cart on the server, launches the app (sometimes straight on "/cart"), then
 * clicks by label. It waits for screen text or for entries in the server's request log, and
 * finally checks the server's cart map. A seeded key is a product id, optionally followed by ":"
 * and a list number or "r" and a recipe number. The tests show this with list 1 grouping as
 * Breakfast and recipe 1 opening recipes/1. One test signs in first, because coupons are stored
 * per token.
 */
package no.norsatix.tienda.feature.cart

import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.ShopServer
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

/** The cart's jobs from the app's start against the stand-in shop, on a tall screen that shows a whole cart. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class CartTest : StartedApp() {

    /**
     * A getter, so each read sees the server's current anonymous cart, a map from the seeded key
     * to its quantity.
     */
    private val cart get() = server.state.cart(ShopServer.ANONYMOUS)

    private fun seed(vararg lines: Pair<String, Int>) {
        // linkedMapOf keeps the pairs in the order given, so the cart starts with its lines in
        // seed order; any earlier cart is replaced.
        server.state.carts[ShopServer.ANONYMOUS] = linkedMapOf(*lines)
    }

    @Test
    fun `amount buttons on a listing and in the cart change the server cart, a refused change keeps its quantity`() {
        // 20 bananas plus 1 milk makes the header read Cart 21 before anything is added.
        seed("2" to 20, "4" to 1)
        val ui = launch()
        ui.waitFor("Apple Pink Lady")
        // On the listing, the first Add product adds one of product 1, so the total goes from 21
        // to 22.
        ui.click("Add product")
        ui.waitFor("Cart 22")
        assertEquals(1, cart["1"])
        ui.click("Cart")
        ui.waitFor("Whole milk")
        // Milk is at 1, so removing one takes its line out of the cart; the server map then has no
        // "4" key.
        ui.click("Remove one#2")
        ui.waitFor { "Whole milk" !in it }
        assertEquals(null, cart["4"])
        // the most a line may hold is 20: the server refuses one more banana
        ui.click("Add product")
        // Waits for the third item POST (apple added, milk removed, banana refused) before
        // reading, so the refused request has really been answered.
        ui.waitFor { server.log.count { "POST /api/v1/cart/items/" in it } == 3 }
        // The refused add leaves the banana quantity at 20. The header reads Cart 21 (20 bananas
        // plus 1 apple), and the row keeps its old price.
        assertEquals(20, cart["2"])
        val screen = ui.waitFor("Cart 21")
        assertTrue(screen, "Banana 700 g 390,00 kr" in screen)
    }

    @Test
    fun `the cart tab shows its dinners, groups, summary and checkout bar, and a recipe header opens the recipe`() {
        // Seeds one recipe line, one list line and one plain line, so every kind of group shows at
        // once.
        seed("1:r1" to 2, "5:1" to 1, "2" to 1)
        val ui = launch("/cart")
        val screen = ui.waitFor("Total")
        val shown = listOf("Every tenth order", "Order before 22:00", "Apple pancakes 30 min", "Breakfast", "Eggs 12 pack", "Banana",
            "Delivery", "left to free delivery", "Go to checkout")
        // The screen text is the failure message, so a missing label can be found from the output.
        assertTrue(screen, shown.all { it in screen })
        ui.click("Apple pancakes#2")
        // Opening the recipe is shown by the server log, not by the screen; the assert after it
        // prints the log if the request never came.
        ui.waitFor { server.log.any { "GET /api/v1/recipes/1/" in it } }
        assertTrue(server.log.toString(), server.log.any { "GET /api/v1/recipes/1/" in it })
    }

    @Test
    fun `the group sheet regroups the cart by category`() {
        seed("1" to 1, "4" to 1)
        val ui = launch("/cart")
        // Before regrouping no category header is shown.
        assertFalse(ui.dump(), "Apples" in ui.waitFor("Whole milk"))
        ui.click("Group products")
        ui.waitFor("By category")
        ui.click("By category")
        val screen = ui.waitFor("Dairy and eggs")
        // By category, Apples comes before Dairy and eggs.
        assertTrue(screen, "Apples" in screen && screen.indexOf("Apples") < screen.indexOf("Dairy and eggs"))
    }

    @Test
    fun `dinners in the cart show as a row and a list can be taken out`() {
        // Three products make up list 1, shown as one Breakfast row of 3 items, and one product
        // belongs to recipe 2.
        seed("4:1" to 1, "5:1" to 1, "7:1" to 1, "3:r2" to 1)
        val ui = launch("/cart")
        val screen = ui.waitFor("Carrot soup")
        assertTrue(screen, "Breakfast 3 items" in screen)
        // Removing the list row sends one list removal, which takes all three list lines off the
        // server and keeps the recipe line.
        ui.click("Remove one")
        ui.waitFor { server.log.any { "POST /api/v1/cart/lists/1/remove/" in it } }
        assertEquals(setOf("3:r2"), cart.keys)
        assertFalse(ui.waitFor { "Breakfast" !in it }.let { "Breakfast" in it })
    }

    @Test
    fun `the coupon dialog claims a code and tells why another is refused`() {
        seed("2" to 2, "4" to 1)
        // The token is saved where the app reads it, so the dialog's requests are made as this
        // user; the coupon is then looked up by the same token.
        val token = server.state.signIn("ana@shop.test", "secret")
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val ui = launch("/cart")
        ui.waitFor("Add coupon code")
        ui.click("Add coupon code")
        ui.waitFor("Use code")
        ui.type("Coupon code", "NOPE")
        ui.click("Use code")
        // A refused code keeps the dialog open and names the code in its message.
        assertTrue(ui.dump(), "The code NOPE is not valid" in ui.waitFor("is not valid"))
        ui.type("Coupon code", "welcome10")
        ui.click("Use code")
        // After the lower-case code is accepted, the dialog closes and the discount line appears;
        // the server then holds exactly one coupon for the token.
        val screen = ui.waitFor("10 % off the products")
        assertTrue(screen, "Use code" !in screen)
        assertEquals(1, server.state.coupons[token]?.size)
    }

    @Test
    fun `an unavailable product shows the banner, checkout opens the unavailable products, where it is removed, leaving an empty cart`() {
        // Product 6 is the one the tests treat as unavailable; one is enough for the banner.
        seed("6" to 1)
        val ui = launch("/cart")
        assertTrue(ui.dump(), "Some products are unavailable" in ui.waitFor("Some products are unavailable"))
        ui.click("Go to checkout")
        // Waits both for the validate request and for a screen with a Back control, so the
        // unavailable products screen is open before Remove is clicked.
        ui.waitFor { server.log.any { "cart/validate" in it } && "(Back)" in it }
        ui.click("Remove")
        ui.waitFor { "Greek yoghurt" !in it }
        assertTrue(cart.isEmpty())
        ui.click("Back")
        val empty = ui.waitFor("Your cart is empty")
        assertTrue(empty, "Products you add show up here." in empty && "Go to checkout" !in empty)
    }

    @Test
    fun `checkout refuses a small order with its reason, and takes a valid cart through the recommendations to the checkout page`() {
        // One milk is below the smallest order; two more clicks bring it to 3, which the server
        // accepts for checkout.
        seed("4" to 1)
        val ui = launch("/cart")
        ui.waitFor("Whole milk")
        ui.click("Go to checkout")
        assertTrue(ui.dump(), "The smallest order is 50.00 NOK" in ui.waitFor("The smallest order"))
        ui.click("Add product")
        ui.click("Add product")
        ui.waitFor { cart["4"] == 3 }
        ui.click("Go to checkout")
        ui.waitFor("Before you check out")
        val recommended = ui.waitFor("Cinnamon bun")
        // The recommendations leave out what is already in the cart.
        assertTrue(recommended, "Carrot" in recommended && "Whole milk" !in recommended)
        ui.click("Continue to checkout")
        // Waits until the recommendations have gone and the checkout page shows its Back control.
        val page = ui.waitFor { "Before you check out" !in it && "Go to checkout" in it }
        assertTrue(page, "(Back)" in page)
    }

    @Test
    fun `swap on an unavailable cart row lists its alternatives and a pick replaces it in the cart`() {
        // The unavailable product is held at 2, so the swap must carry that quantity over to the
        // pick.
        seed("6" to 2)
        val ui = launch("/cart")
        ui.waitFor("Swap")
        ui.click("Swap")
        ui.waitFor("Eggs 12 pack")
        assertTrue(ui.dump(), "Whole milk" in ui.dump() && "Greek yoghurt" in ui.dump())
        ui.click("Eggs 12 pack")
        // The picked product 5 replaces 6 with the same quantity, and no other line stays.
        ui.waitFor { cart.keys == setOf("5") }
        assertEquals(2, cart["5"])
        assertTrue(ui.dump(), "Eggs 12 pack" in ui.waitFor { "Greek yoghurt" !in it && "Eggs" in it })
    }

    @Test
    fun `the country of origin sheet lists the cart's produce, a row opens to its country, without produce it says so`() {
        // Banana is produce and milk is not, so only banana should be listed.
        seed("2" to 1, "4" to 1)
        val ui = launch("/cart")
        ui.waitFor("Where do the fruit")
        ui.click("Where do the fruit and vegetables come from?")
        ui.waitFor("Banana 700 g")
        assertFalse(ui.dump(), "Whole milk" in ui.dump())
        ui.click("Banana 700 g")
        assertTrue(ui.dump(), "Country of origin: Ecuador" in ui.waitFor("Ecuador"))

        // the produce left the cart elsewhere: the sheet opened again has none
        cart.remove("2")
        ui.click("Close sheet")
        ui.waitFor { "Country of origin" !in it }
        ui.click("Where do the fruit and vegetables come from?")
        assertTrue(ui.dump(), "There are no fruit or vegetables in the cart." in ui.waitFor("no fruit or vegetables"))
    }
}
