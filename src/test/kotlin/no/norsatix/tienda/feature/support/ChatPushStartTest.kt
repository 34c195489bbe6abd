/*
 * Checks the chat's pushes with the real main activity. It extends StartedApp, not the chat base,
 * so it starts its own ChatServer before each test and points the shop server's chat address at
 * it. After each test it clears the activity's view models on the UI thread and then stops the
 * server. chatPush feeds a push in the chat's own format to Pushes.receive and returns its
 * description of what was shown.
 */
package no.norsatix.tienda.feature.support

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.Pushes
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ChatServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The chat's pushes from the app's start: a notification while the app is in the background, the push token registered. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatPushStartTest : StartedApp() {
    /**
     * One server per test instance, started in startChat and stopped in stopChat.
     */
    private val chat = ChatServer()
    /**
     * Kept so stopChat can clear it; it stays null in the token test, which starts no activity.
     */
    private var activity: MainActivity? = null

    @Before
    fun startChat() {
        // Runs before any launch, so the app finds the server's address when it starts the chat.
        server.state.chatAddress = chat.start()
    }

    @After
    fun stopChat() {
        // The view models are cleared first, on the UI thread, so the chat's connection closes
        // before its server stops.
        activity?.run { runOnUiThread { viewModelStore.clear() } }
        chat.stop()
    }

    /**
     * Builds the push data the chat expects for a delivered text message in conversation c-1, with
     * the given text in its content.
     */
    private fun chatPush(text: String) = Pushes.receive(mapOf(
        "destination" to "DixaMessengerSDK", "type" to "deliver-message",
        "payload" to """{"type":"text","message_id":"m-9","conversation_id":"c-1","content":{"title":null,"text":"$text","contentType":null},"timestamp":null}""",
    ))

    /**
     * In the foreground the push shows nothing; in the background it posts a notification, raises
     * the unread count, and its tap opens the conversation.
     */
    @Test
    fun `a chat push shows only in the background, counts as unread and its tap opens the conversation`() {
        val app = RuntimeEnvironment.getApplication()
        // Notifications need this permission to be posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The activity is built with a /support intent, so it opens on the chat's front page.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN, Uri.parse("/support"))).setup()
        activity = controller.get()
        val ui = UiDriver(controller.get()).apply { idle(1500) }
        ui.waitFor("Continue to conversation")
        ui.type("Name", "Ana")
        ui.type("Email", "ana@shop.test")
        ui.click("Continue to conversation")
        ui.waitFor("Message")
        chat.assignAgent("Eva")
        ui.waitFor("Eva joined")
        // "none" means no notification while the chat is in view.
        assertEquals("none", chatPush("Hi"))
        // Pausing and stopping puts the app in the background, which the next push needs to be
        // shown.
        controller.pause().stop()
        ui.idle(1000)
        // The result names the channel, then the title and text of the notification.
        assertEquals("messenger_messages: New message from customer service / Your parcel left", chatPush("Your parcel left"))
        // The unread count is kept in the chat's shared preferences and is 1 after the single
        // background push.
        assertEquals(1, app.getSharedPreferences("messenger_push", Context.MODE_PRIVATE).getInt("amount_of_unread_messages", 0))
        val tap = Pushes.tap()
        // The tap intent carries the conversation id from the push's payload.
        assertEquals("c-1", tap.getStringExtra("conversationId"))
        // The same activity is restarted and handed the tap intent, as when the app comes back
        // from a notification.
        controller.restart().newIntent(tap).resume()
        val screen = ui.waitFor("Eva joined")
        // The conversation opens directly, with no front page in between.
        assertTrue(screen, "Continue to conversation" !in screen && "Message" in screen)
    }

    @Test
    fun `a new push token is registered with the chat server`() {
        Pushes.newToken("token-1")
        // Polls up to 50 times at 100 ms, about five seconds, and stops sleeping once a token has
        // arrived.
        repeat(50) { if (chat.pushTokens.isEmpty()) Thread.sleep(100) }
        assertEquals(listOf("token-1"), chat.pushTokens)
    }
}
