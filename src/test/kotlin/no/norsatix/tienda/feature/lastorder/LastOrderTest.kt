/*
 * Pays an order on the shop server for the anonymous customer, then opens its order-again deep
 * link. The tests tap the card's add-all button and check the cart held by the server against the
 * quantities the page shows. The tall-screen qualifier gives the card room to be laid out in full.
 * The second test checks that a refused add leaves no success state behind, even after a later
 * single-product add.
 */
package no.norsatix.tienda.feature.lastorder

import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Order again from an order's link, from the app's start against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class LastOrderTest : StartedApp() {

    @Test
    fun `the order-again card puts the order's products in the cart and the rows show their quantities`() {
        // pay turns the anonymous cart into an order. Its number is what the deep link uses.
        val order = server.orders.pay(ShopServer.ANONYMOUS)
        val ui = launch("/orders/${order.number}/again")
        val screen = ui.waitFor("Add all to cart")
        assertTrue(screen, listOf("2 products from order ${order.number}", "Categories", "Banana", "Whole milk", "Anything else?", "Go to cart").all { it in screen })
        ui.click("Add all to cart")
        val added = ui.waitFor("Added to cart")
        // The cart maps product id to quantity.
        assertEquals(mapOf("2" to 2, "4" to 1), server.state.cart(ShopServer.ANONYMOUS).toMap())
        // Each row's text ends with the quantity now in the cart.
        assertTrue(added, "Banana 700 g 19,50 kr 27,86 kr/kg 2" in added && "Whole milk 1 l 22,40 kr 22,40 kr/l 1" in added)
    }

    @Test
    fun `an order the cart refuses, its product sold out, is not shown as added`() {
        // Product "6" is put in the cart so that it becomes part of the paid order.
        server.state.cart(ShopServer.ANONYMOUS)["6"] = 1
        val order = server.orders.pay(ShopServer.ANONYMOUS)
        val ui = launch("/orders/${order.number}/again")
        // The let only returns the label. The click happens once the button has appeared.
        ui.click(ui.waitFor("Add all to cart").let { "Add all to cart" })
        ui.waitFor { server.log.any { it.startsWith("POST /api/v1/cart/items/") } }
        // The idle after the POST gives any late success message time to show before the dump.
        ui.idle(2000)
        var screen = ui.dump()
        assertTrue(screen, "Add all to cart" in screen && "Added to cart" !in screen)
        // The cart stays empty, so none of the order's products were added.
        assertTrue(server.state.cart(ShopServer.ANONYMOUS).isEmpty())
        // a later add of one product of the page is that product's, not the order's
        ui.click("Add product")
        // The single add is waited for on the server's cart, where product "2" now has quantity 1.
        ui.waitFor { server.state.cart(ShopServer.ANONYMOUS).toMap() == mapOf("2" to 1) }
        ui.idle(2000)
        screen = ui.dump()
        assertTrue(screen, "Add all to cart" in screen && "Added to cart" !in screen)
    }
}
