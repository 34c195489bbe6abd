package no.norsatix.tienda.feature.support

import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ChatServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.After
import org.junit.Before

/** A started app whose shop stand-in names a chat stand-in of its own in the chat's config; the chat's view models are cleared after each test. */
abstract class StartedChat : StartedApp() {
    protected val chat = ChatServer()
    protected var app: UiDriver? = null

    @Before
    fun startChat() {
        server.state.chatAddress = chat.start()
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
