package com.belretec.messenger.support

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.belretec.messenger.network.ChatEventJson
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import se.mathem.mathem.R

// What a chat push needs (PushNotificationCoroutine), written from its calls.

/** The pieces a chat push is handled with: the app's state, the unread count and the notification's makings. */
class PushNotificationHandler(context: Context) {
    val lifecycleObserver = AppLifecycleObserver()
    val unreadMessagesStore = UnreadMessagesStore(context)
    val notificationPresenter = PushNotificationPresenter(context)
}

enum class AppLifecycleState { FOREGROUND, BACKGROUND }

/** The app's process in the foreground (an activity started) or the background. */
class AppLifecycleObserver : DefaultLifecycleObserver {
    private val lifecycle = ProcessLifecycleOwner.get().lifecycle
    val state = MutableStateFlow(
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) AppLifecycleState.FOREGROUND else AppLifecycleState.BACKGROUND,
    )

    init {
        // The lifecycle takes observers on the main thread only.
        Handler(Looper.getMainLooper()).post { lifecycle.addObserver(this) }
    }

    override fun onStart(owner: LifecycleOwner) { state.value = AppLifecycleState.FOREGROUND }

    override fun onStop(owner: LifecycleOwner) { state.value = AppLifecycleState.BACKGROUND }
}

object FlowExtensions {
    fun <T> toFlow(state: MutableStateFlow<T>): Flow<T> = state.asStateFlow()
    suspend fun <T> awaitFirst(flow: Flow<T>): T = flow.first()
}

/** How many chat messages came as notifications ("amount_of_unread_messages"). */
class UnreadMessagesStore(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("messenger_push", Context.MODE_PRIVATE)

    fun setUnreadCount(count: Int) = preferences.edit().putInt("amount_of_unread_messages", count).apply()
}

object NotificationChannels {
    const val PUSH_NOTIFICATION_CHANNEL_ID = "messenger_messages"
}

/** What a chat notification is made with; makes its channel. */
class PushNotificationPresenter(private val context: Context) {
    val json: Moshi = ChatEventJson.moshi

    /** The host app's launcher activity: a tapped notification opens it with the conversation's id. */
    val activityClass = lazy { Class.forName(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!.className) }
    val smallIcon = android.R.drawable.stat_notify_chat

    init {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(NotificationChannels.PUSH_NOTIFICATION_CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.messenger_notification_channel)).build(),
        )
    }

    fun context() = context
}

/** A message's text as plain text: HTML is read, any other type taken as it is. */
object MessageTextFormatter {
    fun format(text: String, contentType: String?): String =
        if (contentType.equals("text/html", ignoreCase = true)) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim() else text
}

/** The attachment kinds the chat tells apart by MIME type: six image types, text, PDF, anything else. */
enum class AttachmentType(val extension: String, val mimeType: String) {
    JPG("jpg", "image/jpg"), JPEG("jpeg", "image/jpeg"), PNG("png", "image/png"), WEBP("webp", "image/webp"),
    GIF("gif", "image/gif"), HEIC("heic", "image/heic"), TXT("txt", "text/plain"), PDF("pdf", "application/pdf"), UNKNOWN("", ""),
}
