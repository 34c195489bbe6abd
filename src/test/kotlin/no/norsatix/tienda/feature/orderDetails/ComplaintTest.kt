/*
 * Runs the complaint flow for one delivered order from its details screen. The user picks
 * products, then gives a reason, a quantity, a text and an optional photo, picks a refund and
 * sends. Each test signs in, saves the token and opens the order's route, steps through the
 * screens with the UiDriver, and checks both the text on screen and what the server filed. The
 * order's complained map on the server can be filled in beforehand to limit which products and how
 * many can still be reported. Stopping the server covers a failed photo upload.
 */
package no.norsatix.tienda.feature.orderDetails

import com.belretec.messenger.support.TokenManager
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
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

/**
 * A complaint about a delivered order of the signed-in user (order 100002 of the stand-in: 3 bananas, 2
 * carrots, 2 milk), from the app's start against the stand-in shop.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class ComplaintTest : StartedApp() {

    /**
     * A getter, so each read finds the order in the server's current list. It throws if no order
     * has that number.
     */
    private val order get() = server.orders.orders.first { it.number == "100002" }

    private fun openDeliveredOrder(): UiDriver {
        val token = server.state.signIn("ana@shop.test", "secret")
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        // Waiting for the report row makes every test start on the loaded details.
        return launch("/orders/100002").also { it.waitFor("Report a problem") }
    }

    /** From the products step: picks [product] and goes on to its card. */
    private fun UiDriver.pick(product: String) {
        // Waiting for each step's heading keeps a click from landing on the previous step's
        // screen.
        waitFor("Which products?")
        click(product)
        click("Next")
        waitFor("What was wrong?")
    }

    /**
     * Reads the only item line of the only filed complaint. The single() calls fail the test if a
     * second complaint or line was sent.
     */
    private fun filedLine(): JsonObject = server.complaints.filed.single()["items"]!!.jsonArray.single().jsonObject

    @Test
    fun `the report row files a complaint with product, reason, quantity, text, photo and refund to the card`() {
        val ui = openDeliveredOrder()
        // The camera is allowed before the flow starts, and the later camera call gives the photo
        // that is taken.
        ui.camera("allow")
        ui.click("Report a problem")
        ui.pick("Banana")
        ui.click("Poor quality")
        ui.click("2")
        ui.type("What happened?", "Brown and soft")
        ui.click("Add a photo")
        ui.click("Take a photo")
        ui.camera("7038010000010")
        ui.waitFor("Photo uploaded")
        ui.click("Next")
        ui.waitFor("Refund to my card")
        ui.click("Refund to my card")
        ui.click("Send report")
        val screen = ui.waitFor("Thank you")
        assertTrue(screen, "Thank you. We will refund the 2 products you reported to your card." in screen)
        val complaint = server.complaints.filed.single()
        assertEquals("refund_payment", complaint.str("refund_type"))
        val line = filedLine()
        // Product "2" is the banana picked above, and "img-1" is the id the server gave the
        // uploaded photo.
        assertEquals(listOf("2", "quality", "2", "Brown and soft", "img-1"),
            listOf("product_id", "reason", "quantity", "text", "image_id").map { line.str(it) })
        // The server stored non-empty bytes under that image id.
        assertTrue(server.complaints.images.getValue("img-1").isNotEmpty())
        ui.click("Back to the order")
        assertTrue(ui.waitFor("Report a problem"), "Delivered" in ui.dump())
    }

    @Test
    fun `an empty mandatory text shows the prompt's error and keeps the step, a refund must be chosen and only one is sent`() {
        val ui = openDeliveredOrder()
        ui.click("Report a problem")
        ui.pick("Carrot")
        // Pressing Next with the mandatory text empty must show the error and keep the card.
        ui.click("Next")
        val error = ui.waitFor("Please describe the problem")
        assertFalse(error, "Refund to my card" in error)
        ui.type("What happened?", "Missing")
        // Typing clears the error at once, before Next is pressed again.
        assertFalse(ui.dump(), "Please describe the problem" in ui.dump())
        ui.click("Next")
        ui.waitFor("Refund to my card")
        ui.click("Send report")
        // Sending without a refund choice shows the prompt and files nothing on the server.
        assertTrue(ui.waitFor("Choose a refund option"), server.complaints.filed.isEmpty())
        ui.click("Refund to my card")
        // Clicking the second option after the first leaves only the coupon chosen, as the filed
        // refund_type confirms.
        ui.click("A coupon for my next order")
        ui.click("Send report")
        assertTrue(ui.waitFor("Thank you"), "as a coupon for your next order" in ui.dump())
        assertEquals("issue_coupon", server.complaints.filed.single().str("refund_type"))
        assertEquals("Missing", filedLine().str("text"))
    }

    @Test
    fun `the options sheet's report row offers only products with some left to report, each up to what is left`() {
        // The order has 3 bananas, and 3 already reported leaves none, so Banana is not offered.
        // It has 2 carrots, and 1 reported leaves 1.
        order.complained["2"] = 3
        order.complained["3"] = 1
        val ui = openDeliveredOrder()
        ui.click("Options")
        ui.click("Report a problem")
        val products = ui.waitFor("Which products?")
        assertTrue(products, "Carrot" in products && "Whole milk" in products)
        assertFalse(products, "Banana" in products)
        ui.pick("Carrot")
        // Cuts the dump between the Quantity and problem headings and keeps the text before " <"
        // on each line. A lone "1" shows that the choices stop at what is left.
        val quantities = ui.dump().substringAfter("Quantity").substringBefore("Describe the problem")
        assertEquals(listOf("1"), quantities.lines().map { it.substringBefore(" <") }.filter { it.isNotBlank() })
        ui.type("What happened?", "Dented")
        ui.click("Next")
        ui.click("Refund to my card")
        ui.click("Send report")
        ui.waitFor("Thank you")
        assertEquals(listOf("3", "1"), listOf("product_id", "quantity").map { filedLine().str(it) })
        // Filing adds the reported quantity to the order's record: the 1 from before plus 1 makes
        // 2.
        assertEquals(2, order.complained["3"])
    }

    @Test
    fun `a photo that fails to upload says so and can be uploaded again, and an uploaded one deleted`() {
        val ui = openDeliveredOrder()
        ui.camera("allow")
        ui.click("Report a problem")
        ui.pick("Whole milk")
        // The server stops before the photo is taken, so its upload fails.
        server.stop()
        ui.click("Add a photo")
        ui.click("Take a photo")
        ui.camera("7038010000010")
        val failed = ui.waitFor("The photo could not be uploaded")
        assertFalse(failed, "Photo uploaded" in failed)
        restartServer()
        ui.click("Upload a new photo")
        ui.click("Take a photo")
        ui.camera("7038010000010")
        ui.waitFor("Photo uploaded")
        // Only the retried upload reached the server.
        assertEquals(1, server.complaints.images.size)
        ui.click("Delete photo")
        val deleted = ui.waitFor { "Photo uploaded" !in it }
        assertTrue(deleted, "Add a photo" in deleted)
        ui.type("What happened?", "Sour")
        ui.click("Next")
        ui.click("Refund to my card")
        ui.click("Send report")
        ui.waitFor("Thank you")
        // A deleted photo sends no image id with the line.
        assertEquals(null, filedLine().str("image_id"))
    }
}
