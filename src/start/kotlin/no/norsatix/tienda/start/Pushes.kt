package no.norsatix.tienda.start

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import no.norsatix.tienda.app.push.MessagingService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** No push service delivers here: a data message is handed to the app's MessagingService as one would. */
object Pushes {
    private val manager get() =
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /** The notifications the pushes posted, in order (the manager's own list has none). */
    private val posted = mutableListOf<android.app.Notification>()

    /** Hands [data] to MessagingService.onMessageReceived; the notification it posted (channel, title, text), if any. */
    fun receive(data: Map<String, String>): String {
        val before = shadowOf(manager).allNotifications.toSet()
        val message = RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("m" + System.nanoTime()).setData(data).build()
        Robolectric.buildService(MessagingService::class.java).create().get().onMessageReceived(message)
        val new = shadowOf(manager).allNotifications - before
        posted += new
        val last = new.lastOrNull() ?: return "none"
        return "${last.channelId}: ${last.extras.getCharSequence("android.title")} / ${last.extras.getCharSequence("android.text")}"
    }

    /** Hands a new push [token] to MessagingService.onNewToken, as the push service does. */
    fun newToken(token: String) = Robolectric.buildService(MessagingService::class.java).create().get().onNewToken(token)

    /** The intent the [n]-th posted notification (from 1; the last when null) starts when tapped. */
    fun tap(n: Int? = null): Intent = shadowOf((if (n == null) posted.last() else posted[n - 1]).contentIntent).savedIntent
}
