/*
 * Drives PushNotificationCoroutine with a chat push map and reads back what the Robolectric
 * notification manager holds. Before each test the notification permission is granted and the
 * handler's lifecycle observer is set to BACKGROUND. push then advances the shadow clock, runs
 * process to the end under runBlocking and compares the posted notifications with a snapshot taken
 * before. The first test maps each payload type to its notification text. The second checks that
 * only a posted message raises the unread count kept in the preferences of the handler's
 * unreadMessagesStore.
 */
package com.belretec.messenger.support

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** A chat push's notification: its text by payload type, and the unread count of the messages shown. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationCoroutineTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val handler = PushNotificationHandler(app)
    /**
     * Read afresh on each access, so push can take one snapshot before processing and compare it
     * with another after.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * Read straight from the store's preferences under this key, giving 0 when the key is unset.
     */
    private val unread get() = handler.unreadMessagesStore.preferences.getInt("amount_of_unread_messages", 0)

    @Before
    fun background() {
        // Granted before every test, so the shadow application reports POST_NOTIFICATIONS as held
        // when the handler posts.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Each test starts in BACKGROUND; the second test switches to FOREGROUND to check that a
        // message is then neither shown nor counted.
        handler.lifecycleObserver.state.value = AppLifecycleState.BACKGROUND
    }

    /** The text of the notification [payload] posts, or null for none. */
    private fun push(payload: String, type: String = "deliver-message"): String? {
        // Copied into a set, so later posts do not change this snapshot.
        val before = notifications.toSet()
        // Each notification's id is the clock's millisecond: one a millisecond.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        // runBlocking returns only after process completes, so the notification list read next
        // already holds anything it posted.
        runBlocking { PushNotificationCoroutine(handler, mapOf("type" to type, "payload" to payload)).process() }
        // Only exactly one new notification yields text; none or several give null. The text comes
        // from the "android.text" extra, which is Notification.EXTRA_TEXT.
        return (notifications - before).singleOrNull()?.extras?.getCharSequence("android.text")?.toString()
    }

    /**
     * Fixed message and conversation ids. A null content drops the key entirely:
     * payload("contact-form-request", null) gives
     * {"type":"contact-form-request","message_id":"m1","conversation_id":"c-1","timestamp":null}.
     */
    private fun payload(tag: String, content: String?) =
        """{"type":"$tag","message_id":"m1","conversation_id":"c-1",""" + (content?.let { "\"content\":$it," } ?: "") + "\"timestamp\":null}"

    /**
     * Only the MIME type varies. "TEXT/PLAIN" is upper case, so the expected "Sent you a text
     * file" requires case-insensitive matching.
     */
    private fun attachment(mime: String) = payload("attachment", """{"url":"/f","name":"f","content_type":"$mime","size":3,"checksum":"x"}""")

    @Test
    fun `each payload type titles its notification`() {
        val titles = listOf(
            payload("text", """{"title":null,"text":"Your <b>order</b> is ready","contentType":"text/html"}"""),
            attachment("image/png"), attachment("TEXT/PLAIN"), attachment("application/pdf"), attachment("application/zip"),
            payload("customer-satisfaction-request", """{"rating_type":"emojis","rating_question":"How did we do?","followup_question":"Why?","followup_question_placeholder_text":"Tell us","thank_you_message":"Thanks"}"""),
            payload("chat-input-request", """{"message":"Your order number?","label":"Order","placeholder":null}"""),
            payload("chat-menu-request", """{"title":null,"horizontalAlignment":null,"options":[],"message":"Pick a topic"}"""),
            payload("contact-form-request", null),
            payload("form-request", """{"id":"f1","labels":null,"fields":[],"preSubmit":null,"formVersion":1}"""),
        ).map(::push)
        // The HTML tags of the text payload are stripped. A zip falls to the generic file text.
        // The contact-form request without content still gets its fixed sentence.
        assertEquals(
            listOf(
                "Your order is ready", "Sent you an image", "Sent you a text file", "Sent you a document", "Sent you a file",
                "How did we do?", "Your order number?", "Pick a topic", "Please leave your contact details", "Please fill in a form",
            ),
            titles,
        )
    }

    @Test
    fun `only a message shown counts as unread`() {
        // Starting from 3 makes the single shown message visible as 4.
        handler.unreadMessagesStore.setUnreadCount(3)
        assertEquals("Hi", push(payload("text", """{"title":null,"text":"Hi","contentType":null}""")))
        assertEquals(4, unread)
        // A menu response, unparsable JSON and a push whose type is not deliver-message each post
        // nothing.
        assertEquals(null, push(payload("chat-menu-response", """{"reply_to_message_id":"m0","chosen_option_id":"o1"}""")))
        assertEquals(null, push("{not json"))
        assertEquals(null, push(payload("text", """{"title":null,"text":"Hi","contentType":null}"""), type = "typing-started"))
        handler.lifecycleObserver.state.value = AppLifecycleState.FOREGROUND
        // In the foreground the same message posts nothing, and the count stays at 4.
        assertEquals(null, push(payload("text", """{"title":null,"text":"Hi","contentType":null}""")))
        assertEquals(4, unread)
    }
}
