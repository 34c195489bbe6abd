/*
 * Checks the agent's form in the chat: the app checks its fields before anything is sent, then
 * asks for confirmation, and only the confirmed answer reaches the chat server as a map of field
 * to value.
 */
package no.norsatix.tienda.feature.support

import no.norsatix.tienda.start.OnlineTiendaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The agent's form in the customer service chat, from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatFormTest : StartedChat() {
    /**
     * The first send is refused by the app's own checks; the second passes them and is confirmed.
     */
    @Test
    fun `the form's rules are checked before sending, the confirmation sends it and the server accepts it`() {
        val ui = openConversation()
        chat.sendForm()
        ui.waitFor("Send form")
        // Five digits break the six-digit rule, and the e-mail is left empty on purpose.
        ui.type("Order number", "12345")
        ui.click("Send form")
        val checked = ui.waitFor("An order number has 6 digits")
        // Both errors show, and the confirmation question does not, so nothing was sent.
        assertTrue(checked, "Please fill this in" in checked && "Send the form now?" !in checked)
        // The server holds no form after the refused try.
        assertTrue(chat.forms.isEmpty())

        // Six digits pass the rule, and the e-mail and topic fill the rest.
        ui.type("Order number", "123456")
        ui.type("Your e-mail", "ana@shop.test")
        ui.click("Refund")
        ui.click("Send form")
        ui.waitFor("Send the form now?")
        ui.click("Yes, send")
        ui.waitFor("123456 · ana@shop.test · Refund · Sent")
        // The form arrives keyed by order, email and topic, with the topic as its label.
        assertEquals(mapOf("order" to "123456", "email" to "ana@shop.test", "topic" to "Refund"), chat.forms.single())
    }
}
