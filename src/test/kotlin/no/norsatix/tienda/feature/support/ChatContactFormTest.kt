/*
 * Checks the contact form that the agent sends in the chat. Each test fills in some fields and
 * sends it, then checks the form the chat server received and the logins that follow. A phone
 * number is what triggers the extra anonymous login with the form's e-mail; without one, only the
 * customer login from opening the chat remains.
 */
package no.norsatix.tienda.feature.support

import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The agent's contact form in the customer service chat, from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatContactFormTest : StartedChat() {
    /** Ana's conversation with Eva, who sends the contact form. */
    private fun openContactForm(): UiDriver = openConversation().apply {
        // The form is sent only after the agent has joined.
        chat.assignAgent("Eva")
        waitFor("Eva joined")
        chat.sendContactForm()
        waitFor("Send details")
    }

    @Test
    fun `the contact form is sent with its fields, and phone and e-mail log the user in anonymously`() {
        // All four fields are filled, so the phone-triggered login is expected.
        val ui = openContactForm()
        ui.type("First name", "Ana")
        ui.type("Last name", "Berg")
        ui.type("Email", "ana.berg@shop.test")
        ui.type("Phone", "+47 400 00 000")
        ui.click("Send details")
        ui.waitFor("+47 400 00 000 · Sent")
        val form = chat.contactForms.single()
        // The name joins first and last name, and the message lists the name, the e-mail and the
        // phone, one per line.
        assertEquals(listOf("Ana Berg", "ana.berg@shop.test", "Ana Berg\nana.berg@shop.test\n+47 400 00 000"), listOf(form.name, form.email, form.message))
        // The second login follows the send, so the test waits for it instead of reading at once.
        ui.waitFor { chat.identities.size == 2 }
        // The last login is anonymous and carries the e-mail typed in the form.
        assertEquals(listOf("anonymous", "ana.berg@shop.test"), chat.identities.last().let { listOf(it.type, it.email) })
    }

    @Test
    fun `without a phone the contact form is sent, and no anonymous login follows`() {
        // Only the first name and the e-mail are filled; the last name and the phone stay empty.
        val ui = openContactForm()
        ui.type("First name", "Ana")
        ui.type("Email", "ana.berg@shop.test")
        ui.click("Send details")
        ui.waitFor("ana.berg@shop.test · Sent")
        assertEquals("Ana", chat.contactForms.single().name)
        // A single customer login shows that no anonymous one came after the send.
        assertEquals(listOf("customer"), chat.identities.map { it.type })
    }
}
