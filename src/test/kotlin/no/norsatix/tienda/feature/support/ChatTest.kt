/*
 * Checks the customer service chat from the app's start against the chat server, which plays the
 * agent. start launches the given link and stores the driver in app, while openConversation from
 * the base class opens a conversation ready for messages. Tests drive the server (assigning
 * agents, sending menus, dropping sockets, ending the conversation) and check the screen dump and
 * the server's records. agentPhoto searches the window's views for the toolbar's photo view, so
 * that its image, initial and status ring can be read directly.
 */
package no.norsatix.tienda.feature.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import com.belretec.messenger.ui.customview.agentphoto.AgentPhotoView
import no.norsatix.tienda.R
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The customer service chat from the app's start, against the chat stand-in playing the agent. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatTest : StartedChat() {
    /** The screen's chat is closed (its view models cleared) before the stand-in stops, so no socket outlives the test. */

    private fun start(link: String) = launch(link).also { app = it }

    /**
     * The chat entry on an order shows only when the shop's feature flag is on.
     */
    @Test
    fun `with the chat flag on, contact customer service on an order opens the chat`() {
        // The flag is turned on in the shop server's state before launch, so the app reads it at
        // start.
        server.state.features[FeatureIdentifier.Experiment.Dixa.key] = true
        // An anonymous cart with one of product 3 is created, so that an order can be paid for.
        server.state.changeCart(ShopServer.ANONYMOUS, listOf("3" to 1))
        // Paying returns the order, and its number builds the link that opens the order screen.
        val ui = start("/orders/" + server.orders.pay(ShopServer.ANONYMOUS).number)
        ui.waitFor("Options")
        ui.click("Options")
        ui.click("Contact customer service")
        assertTrue(ui.dump(), "Continue to conversation" in ui.waitFor("Continue to conversation"))
    }

    /**
     * The button stays disabled until both fields are valid; then the texts are delivered, seen,
     * and answered.
     */
    @Test
    fun `continue waits for a name and a valid e-mail, then a text is delivered, seen and answered`() {
        val ui = start("/support")
        ui.waitFor("Continue to conversation")
        ui.type("Name", "Ana")
        // An address with no dot in its domain is invalid, so the button stays disabled.
        ui.type("Email", "ana@shop")
        // The dump marks a clickable control that is disabled in this way.
        assertTrue(ui.dump(), "Continue to conversation <click> <disabled>" in ui.dump())
        ui.type("Email", "ana@shop.test")
        ui.click("Continue to conversation")
        ui.waitFor("Message")
        // Continuing logs in once, with the typed name.
        assertEquals("Ana", chat.identities.single().name)
        // The token the app uses is the single one the server issued.
        assertEquals(chat.issued.single(), chat.tokens.single())
        ui.type("Message", "Where is my order?")
        ui.click("Send")
        // Delivered means the server acknowledged the text.
        ui.waitFor("Where is my order? · Delivered")
        chat.assignAgent("Eva")
        ui.type("Message", "Hello")
        ui.click("Send")
        // The agent answers by echoing the customer's text.
        val screen = ui.waitFor("Eva: You wrote: Hello")
        // Once an agent reads it, the earlier delivered state becomes seen.
        assertTrue(screen, "Hello · Seen" in screen)
    }

    @Test
    fun `a start the server does not answer is tried again`() {
        // The server ignores the first start, so the app has to start again.
        chat.startsIgnored.set(1)
        val ui = openConversation()
        ui.waitFor("Waiting for an agent")
        // The retry does not make a second conversation.
        assertEquals(1, chat.conversations.size)
    }

    @Test
    fun `a text the server never acknowledged shows as not sent, its sheet resends or deletes it`() {
        val ui = openConversation()
        // Drops the sockets, waits for the reconnecting notice, sends a text that gets no
        // acknowledgement, and opens its sheet by tapping it.
        fun sendWhileDown(text: String) {
            chat.dropSockets()
            ui.waitFor("Connecting…")
            ui.type("Message", text)
            ui.click("Send")
            ui.waitFor("$text · Not sent")
            ui.click("$text · Not sent")
        }
        // The first unsent text is resent from its sheet.
        sendWhileDown("Anyone there?")
        ui.click("Resend")
        ui.waitFor("Anyone there? · Delivered")
        // The second unsent text is deleted from its sheet instead.
        sendWhileDown("Hello?")
        ui.click("Delete")
        assertTrue(ui.dump(), "Hello?" !in ui.waitFor { "Hello?" !in it })
        // The server only holds the resent text; the deleted one never reached it.
        assertEquals(listOf("Anyone there?"), chat.conversations.single().texts)
        // The resent text, acknowledged in time, stays delivered after its wait is over.
        assertTrue(ui.dump(), "Anyone there? · Delivered" in ui.dump())
    }

    /**
     * Covers join, typing, messages, a long scroll, and the agent leaving, all in one
     * conversation.
     */
    @Test
    fun `an assigned agent names the chat, types, writes a long chat kept in view and leaves, then the chat waits again`() {
        val ui = openConversation()
        chat.assignAgent("Eva")
        ui.waitFor("Eva joined the conversation")
        chat.agentTypes()
        ui.waitFor("Eva is typing…")
        chat.agentSays("Hi Ana")
        val screen = ui.waitFor("Eva: Hi Ana")
        // The typing notice is gone once the message arrives, and the agent's name is on its own
        // line.
        assertTrue(screen, "is typing" !in screen && "\nEva\n" in screen)
        // A long chat keeps its newest message, the field and Menu in view.
        (1..50).forEach { chat.agentSays("Line $it"); ui.idle(20) }
        // After 50 lines the newest line, the input field and the menu are all still in view.
        assertTrue(ui.dump(), ui.waitFor("Eva: Line 50").let { "Message" in it && "Menu" in it })
        chat.unassignAgent()
        // When the agent leaves, the chat shows the notice and goes back to waiting.
        assertTrue(ui.dump(), "Eva left the conversation\nWaiting for an agent" in ui.waitFor("Eva left"))
    }

    /** The toolbar's photo, and the agent's initial in it. */
    private fun UiDriver.agentPhoto(): AgentPhotoView? {
        // Searches the view tree depth first and returns the first AgentPhotoView found, or null.
        fun View.photo(): AgentPhotoView? = this as? AgentPhotoView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.photo() }
        return activity.window.decorView.photo()
    }
    /**
     * Null when no photo view is shown.
     */
    private fun UiDriver.agentInitial(): TextView? = agentPhoto()?.findViewById(R.id.textViewAgentInitial)

    /**
     * A photo URL hides the initial; an agent without a URL shows their first letter instead.
     */
    @Test
    fun `the assigned agent's photo shows in the toolbar, an agent without one shows the initial`() {
        val ui = openConversation()
        chat.assignAgent("Eva", chat.photoUrl("Eva"))
        // The initial is hidden once the photo has loaded into the view.
        ui.waitFor { ui.agentInitial()?.isVisible == false }
        // Subtracting the front page's agents leaves only the photo fetched for the toolbar.
        assertEquals(listOf("Eva"), chat.photosServed - chat.frontPageAgents)
        chat.unassignAgent()
        chat.assignAgent("Olav")
        ui.waitFor("Olav joined")
        // The initial is the first letter of the second agent's name.
        assertTrue(ui.agentInitial().let { it!!.isVisible && it.text == "O" })
    }

    /**
     * The bot's menu brings the bot's avatar; an agent's status ring is untinted while active and
     * tinted once the conversation ends.
     */
    @Test
    fun `the bot's menu shows the bot's avatar, an assigned agent's status ring turns to away once the conversation ends`() {
        val ui = openConversation()
        chat.agentSendsMenu(listOf("Track order"))
        // A 10×10 bitmap is enough to read the drawn avatar's centre pixel.
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        // Draws the avatar's drawable into the bitmap on each poll and waits until its centre
        // pixel has the expected colour.
        ui.waitFor { ui.agentPhoto()?.findViewById<ImageView>(R.id.imageViewAgentPhoto)?.drawable
            ?.apply { setBounds(0, 0, 10, 10); draw(Canvas(bitmap)) } != null && bitmap.getPixel(5, 5) == 0xFF8E42BF.toInt() }
        chat.assignAgent("Olav")
        ui.waitFor("Olav joined")
        val status = ui.agentPhoto()!!.findViewById<ImageView>(R.id.imageViewAgentStatusBackground)!!
        // While the conversation is open, the ring shows with no tint.
        assertTrue(status.isVisible && status.imageTintList == null)
        chat.endConversation()
        ui.waitFor("The conversation has ended")
        // After the end, the ring takes the app's orange colour resource.
        assertEquals(ui.activity.getColor(R.color.dixa_orange), status.imageTintList?.defaultColor)
    }

    /**
     * Turning messaging off hides the input until it is on again; a ban takes it away for good.
     */
    @Test
    fun `messaging turned off hides the input until it is on again, a ban takes it away`() {
        val ui = openConversation()
        chat.setMessaging(false)
        // The dump shows an empty input as [], so its absence means the field is hidden.
        assertTrue(ui.dump(), "[]" !in ui.waitFor("Messaging is turned off"))
        chat.setMessaging(true)
        // The field comes back empty once messaging is on again.
        ui.waitFor("Message []")
        chat.setBanned(true)
        assertTrue(ui.dump(), "[]" !in ui.waitFor("You can no longer send messages"))
    }

    /**
     * Ends the conversation from the menu, rates it, and checks that the server got the end.
     */
    @Test
    fun `ending through the menu closes the conversation and its rating is sent`() {
        val ui = openConversation()
        chat.assignAgent("Eva")
        ui.waitFor("Eva joined")
        ui.click("Menu")
        ui.click("End conversation")
        ui.click("End")
        ui.waitFor("The conversation has ended")
        // A rating of 4 is tapped on the ended conversation.
        ui.click("4")
        assertTrue(ui.dump(), "Thanks for your rating" in ui.waitFor("Thanks for your rating"))
        // The server's received frames include the end request.
        assertTrue(chat.received.toString(), chat.received.any { "end-conversation" in it })
    }

    /**
     * A chosen option stays as the only one, disabled; a refused choice disables the whole menu;
     * an open question is answered through its own field.
     */
    @Test
    fun `a menu's choice is sent and then the only option shown, a refused one leaves its menu off, an answer is sent`() {
        val ui = openConversation()
        chat.agentSendsMenu(listOf("Delivery", "Returns"))
        ui.waitFor("Returns <click>")
        ui.click("Returns")
        // The other option is gone and the chosen one is disabled.
        assertTrue(ui.dump(), "Delivery" !in ui.waitFor { "Delivery" !in it && "Returns <click> <disabled>" in it })
        assertEquals(listOf("Returns"), chat.choices)
        // refuses = true makes the server reject the choice from this menu.
        chat.agentSendsMenu(listOf("Refund", "Exchange"), refuses = true)
        ui.waitFor("Exchange <click>")
        ui.click("Exchange")
        val refused = ui.waitFor("Not sent")
        // After a refused choice both options stay shown, but both are disabled.
        assertTrue(refused, "Refund <click> <disabled>" in refused && "Exchange <click> <disabled>" in refused)
        chat.agentAsks("Your order number?")
        ui.waitFor("Your order number?")
        ui.type("Your answer", "1042")
        ui.click("Send answer")
        ui.waitFor("1042 · Sent")
        // The answer is recorded apart from menu choices and texts.
        assertEquals(listOf("1042"), chat.answers)
    }
}
