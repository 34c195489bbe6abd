/*
 * Checks the widget mode in which the chat is a single form with no conversation. Tests open it at
 * /support and keep the driver in app, which fill needs. The form server's mode and message limit
 * are changed during a test to make loading or sending fail, and its responses list records only
 * forms it accepted.
 */
package no.norsatix.tienda.feature.support

import java.io.File
import no.norsatix.tienda.start.OnlineTiendaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The chat's settings in widget mode FormWithoutConversation: the chat is the form, from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatFormWithoutConversationTest : StartedChat() {
    /**
     * app!! throws unless the test has stored its driver in app before calling this.
     */
    private fun fill() = app!!.run {
        type("Your name", "Ana")
        type("Your e-mail", "ana@shop.test")
        click("Damaged item")
        type("Message", "The eggs arrived broken")
    }

    @Test
    fun `a failed load offers a retry, then the form is filled, a file too big taken off, another uploaded and the answer taken`() {
        // With the mode "down" the first load fails, so the retry button shows.
        chat.formWithoutConversation.mode = "down"
        val ui = launch("/support").also { app = it }
        ui.waitFor("The form could not be loaded")
        // The mode is switched back before the retry, so that the retry loads the form.
        chat.formWithoutConversation.mode = "on"
        ui.click("Try again")
        ui.waitFor("Add a photo")
        fill()
        // 2 shl 20 is 2,097,152 bytes, which the form shows as 2.0 MB and refuses as too big.
        val big = File.createTempFile("big", ".txt").apply { writeText("x".repeat(2 shl 20)) }
        ui.click("Add a photo")
        ui.attach(big.path)
        ui.waitFor("${big.name} · 2.0 MB")
        // The size is only refused on sending, not when the file is picked.
        ui.click("Send form")
        ui.waitFor("This file is too big")
        ui.click("Remove")
        // Remove takes the file off the form; waiting for its name to vanish confirms it.
        assertTrue(ui.dump(), big.name !in ui.waitFor { big.name !in it })
        val photo = File.createTempFile("eggs", ".txt").apply { writeText("Broken eggs\n") }
        ui.click("Add a photo")
        ui.attach(photo.path)
        // The 12-byte file is small enough to be uploaded with the form.
        ui.waitFor("${photo.name} · 12 B")
        ui.click("Send form")
        ui.waitFor("Thank you, we got your message and will answer by e-mail")
        // A single response holds all the fields, and its photos list holds only the small file.
        assertEquals(listOf(mapOf("name" to "Ana", "email" to "ana@shop.test", "topic" to "Damaged item", "message" to "The eggs arrived broken",
            "photos" to listOf(photo.name))), chat.formWithoutConversation.responses)
    }

    @Test
    fun `an answer the server refuses by its rules shows the field's error and the snackbar, and stays editable`() {
        chat.formWithoutConversation.mode = "on"
        val ui = launch("/support").also { app = it }
        ui.waitFor("Add a photo")
        // The limit is set after the form has loaded, so the 23-character message is refused on
        // sending.
        chat.formWithoutConversation.messageLimit = 10
        fill()
        ui.click("Send form")
        val refused = ui.waitFor("The form was not sent: please check the fields marked")
        // The field's error and the send button are both shown, so the form stays open for
        // editing.
        assertTrue(refused, "This text is too long" in refused && "Send form" in refused)
        // A refused answer is not recorded.
        assertTrue(chat.formWithoutConversation.responses.isEmpty())
    }
}
