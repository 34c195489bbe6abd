/*
 * Drives the launched app through the catalogue screens. Each test checks both the screen dump and
 * the request log of the test server. Tests start through launch, sometimes at a deep-link path,
 * and wait for a text with waitFor before every click, so no click races a load. server.log
 * confirms which API paths were requested and how many times. The server can be stopped and
 * restarted mid-test to reach error states.
 */
package no.norsatix.tienda.feature.products

import no.norsatix.tienda.start.OnlineTiendaApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import no.norsatix.tienda.testing.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Browsing the catalogue from the app's start against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class CatalogueTest : StartedApp() {

    @Test
    fun `the products tab lists the top categories, after its error and a retry when the server was down`() {
        val ui = launch()
        ui.waitFor("(Products)")
        // Stopping the server after the start screen has loaded makes the categories request fail,
        // which is what brings up Try again.
        server.stop()
        ui.click("Products")
        assertTrue(ui.dump(), "Try again" in ui.waitFor("Try again"))
        // Restarted before the retry, so the retry's request reaches the server.
        restartServer()
        ui.click("Try again")
        val screen = ui.waitFor("Bread and bakery")
        assertTrue(screen, listOf("Fruit and vegetables", "Dairy and eggs", "Bread and bakery").all { it in screen })
        assertFalse(screen, "Apples" in screen)
    }

    @Test
    fun `a category's section leads to its whole listing, where show more appends the last page and goes, and the tab tapped again goes back to the top categories`() {
        val ui = launch()
        ui.waitFor("(Products)")
        ui.click("Products")
        ui.waitFor("Dairy and eggs")
        ui.click("Dairy and eggs")
        ui.waitFor("Show more")
        ui.click("Show more")
        // Waiting on the log rather than the screen: two requests for category 2 are the one that
        // opened the listing and the one Show more made.
        ui.waitFor { server.log.count { "product-categories/2/" in it } == 2 }
        // After the middle page, Show more is still present and Greek yoghurt is not shown yet.
        assertTrue(ui.dump(), "Show more" in ui.waitFor("Show more"))
        assertFalse(ui.dump(), "Greek yoghurt" in ui.dump())
        ui.click("Show more")
        val more = ui.waitFor("Greek yoghurt")
        // The last page both adds Greek yoghurt and removes the Show more row, because no further
        // page exists.
        assertTrue(more, "Greek yoghurt" in more && "Show more" !in more)
        // Tapping the already selected tab brings its stack back to the top categories.
        ui.click("Products")
        val top = ui.waitFor("Bread and bakery")
        assertTrue(top, "Bread and bakery" in top)
    }

    @Test
    fun `a product row opens the product with its related products`() {
        val ui = launch()
        ui.waitFor("(Products)")
        ui.click("Products")
        ui.waitFor("Dairy and eggs")
        ui.click("Dairy and eggs")
        ui.waitFor("Whole milk")
        ui.click("Whole milk")
        ui.waitFor { server.log.any { "products/4/related" in it } }
        // The trailing slash and space match the product request itself, not the related-products
        // request waited for above.
        assertTrue(server.log.toString(), server.log.any { "GET /api/v1/products/4/ " in it })
        assertTrue(ui.dump(), "(Back)" in ui.dump() && "Whole milk" in ui.dump())
    }

    @Test
    fun `a product's contents in two languages link to each other, the link scrolling to the other language`() {
        val ui = launch("/products/4")
        ui.waitFor("Contents")
        // The Contents row is not on the first screen, so the view is scrolled before clicking it.
        ui.scroll(0.5f)
        ui.click("Contents")
        ui.waitFor("English ↓")
        ui.click("English ↓")
        // The link's own text leaving the dump shows the view moved to the other language's block,
        // whose back link Norsk ↑ is now visible.
        val screen = ui.waitFor { "English ↓" !in it }
        assertTrue(screen, "English ↓" !in screen && "Norsk ↑" in screen && "Pasteurised whole milk" in screen)
    }

    @Test
    fun `an unknown typed barcode is not found, the camera's picture of a known one opens its product`() {
        val ui = launch()
        // Camera permission is answered first. Later, the same call with a digit string supplies
        // the camera's reading.
        ui.camera("allow")
        ui.waitFor("(Scan a barcode)")
        ui.click("Scan a barcode")
        ui.waitFor("Find product")
        // A barcode the server has no product for, which leads to the not-found message.
        ui.type("Barcode number", "123")
        ui.click("Find product")
        assertTrue(ui.dump(), "No product was found for this barcode." in ui.waitFor("No product was found"))
        ui.click("Scan with camera")
        // The scanned code has to lead to product 4. The wait is on that product's
        // related-products request.
        ui.camera("7038010000010")
        ui.waitFor { server.log.any { "products/4/related" in it } }
        assertTrue(ui.dump(), "Whole milk" in ui.dump() && "Find product" !in ui.dump())
    }

    @Test
    fun `a campaign link opens the campaign page with its header and products`() {
        val screen = launch("/campaigns/baking-week").waitFor("Sourdough bread")
        assertTrue(screen, "Baking week" in screen && "Eggs 12 pack" in screen && "Sourdough bread" in screen)
    }

    @Test
    fun `show more in two sections puts each page in its own section and keeps the rows around it`() {
        val ui = launch("/offers/1")
        ui.waitFor("Show more")
        ui.click("Show more")
        ui.waitFor("Onion")
        // The Show more button may be below the visible area, so up to six scrolls bring it into
        // view before the click.
        repeat(6) { if ("Show more" !in ui.dump()) ui.scroll(0.5f) }
        ui.click("Show more")
        repeat(6) { if ("Plum" !in ui.dump()) ui.scroll(0.5f) }
        val end = ui.waitFor("Plum")
        // the second section's rows stay: its last page goes in after them, not over one of them
        assertTrue(end, "Pear Conference" in end && end.indexOf("Pear Conference") < end.indexOf("Plum"))
        // With both sections at their last page, no Show more remains anywhere.
        assertFalse(end, "Show more" in end)
    }

    @Test
    fun `a section listing link pages its section to the end, narrows by a filter and shows the empty state`() {
        val ui = launch("/sections/campaign/weekly/all")
        ui.waitFor("All offers 11")
        // Scrolling to the end loads the listing's second page. The log check below expects
        // exactly two listing requests, one per page.
        repeat(8) { if ("Plum" !in ui.dump()) ui.scroll(1f) }
        assertTrue(ui.dump(), "Plum" in ui.waitFor("Plum"))
        assertTrue(server.log.toString(), server.log.count { "section-listing/campaign/weekly/all/" in it } == 2)
        ui.click("Filter")
        ui.click("Orchard")
        ui.click("Back")
        // The Orchard filter narrows the header count from 11 to 3.
        assertTrue(ui.dump(), "All offers 3" in ui.waitFor("All offers 3"))
        // Narrowing further by Coming soon matches nothing, so the empty state with its Clear
        // filters action appears.
        ui.click("Coming soon")
        assertTrue(ui.dump(), "No products match here." in ui.waitFor("No products match") && "Clear filters" in ui.dump())
    }

    @Test
    fun `a commercial list link shows its header and products, and buying it all adds each to the cart`() {
        val ui = launch("/lists/1")
        val screen = ui.waitFor("Sourdough bread")
        assertTrue(screen, "All you need for a slow Sunday morning." in screen && "Whole milk" in screen)
        ui.click("Buy all")
        // The badge reads Cart 6 after Buy all, and the log must hold exactly three cart POSTs.
        assertTrue(ui.dump(), "Cart 6" in ui.waitFor("Cart 6"))
        assertTrue(server.log.toString(), server.log.count { "POST /api/v1/cart/items/" in it } == 3)
    }

    @Test
    fun `an editorial link shows its header, then its text, the products and the recipes its blocks pick`() {
        val ui = launch("/editorial/summer-grill")
        assertTrue(ui.dump(), "Grill season is here" in ui.waitFor("Grill season is here"))
        repeat(6) { if ("Carrot soup" !in ui.dump()) ui.scroll(0.5f) }
        val seen = server.log.joinToString()
        // Products 3 and 9 and the basic recipe batch are requested by the editorial's blocks, so
        // the log shows that each block fetched its own content.
        assertTrue(seen, "products/3/" in seen && "products/9/" in seen && "recipes/batch/basic/" in seen)
        assertTrue(ui.dump(), "Carrot soup" in ui.waitFor("Carrot soup") && "Onion" in ui.dump())
    }

    @Test
    fun `a product's brand opens the brand's listing, and its mix-and-match offer lists every product of the offer`() {
        val ui = launch("/products/5")
        ui.waitFor("Henhouse")
        ui.click("Henhouse")
        ui.waitFor { server.log.any { "GET /api/v1/brands/5/products/" in it } }
        // The brand listing holds the eggs but not the milk, so it is limited to that brand.
        assertTrue(ui.dump(), "Eggs 12 pack" in ui.waitFor("Eggs 12 pack") && "Whole milk" !in ui.dump())
        ui.click("Back")
        ui.waitFor("Henhouse")
        // The offer's link is matched by its literal text Se alle and is scrolled into view first.
        repeat(4) { if ("Se alle" !in ui.dump()) ui.scroll(0.5f) }
        ui.click("Se alle")
        val offer = ui.waitFor("Greek yoghurt")
        assertTrue(offer, "Any 3 for 99" in offer && "Whole milk" in offer && "Greek yoghurt" in offer)
    }

    @Test
    fun `a custom listing without products shows its empty text`() {
        // Waiting on the fragment "empty" means a differently worded empty state still ends the
        // wait, and the next check then fails with the dump as its message.
        val screen = launch("/discounted").waitFor("empty")
        assertTrue(screen, "No offers right now" in screen)
    }
}
