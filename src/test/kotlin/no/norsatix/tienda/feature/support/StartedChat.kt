package no.norsatix.tienda.feature.support

import com.belretec.messenger.support.MessengerSocket
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ChatServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.After
import org.junit.Before

/** A started app whose chat setting points at a chat stand-in of its own; the chat's view models are cleared after each test. */
abstract class StartedChat : StartedApp() {
    protected val chat = ChatServer()
    protected var app: UiDriver? = null

    @Before
    fun startChat() {
        System.setProperty(MessengerSocket.SOCKET_ADDRESS_PROPERTY, chat.start())
    }

    /** Opens the chat by its link and gives Ana's identity; the conversation is open once this returns. */
    protected fun openConversation(): UiDriver = launch("/support").also { app = it }.apply {
        waitFor("Continue to conversation")
        type("Name", "Ana")
        type("Email", "ana@shop.test")
        click("Continue to conversation")
        waitFor("Message")
    }

    @After
    fun stopChat() {
        app?.run { activity.runOnUiThread { (activity as androidx.activity.ComponentActivity).viewModelStore.clear() } }
        chat.stop()
    }
}
