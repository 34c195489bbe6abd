/*
 * Receives Firebase Cloud Messaging callbacks and sends each incoming message to one of three
 * handlers: the Iterable SDK, the Dixa messenger, or the app's own notification builder.
 * onMessageReceived offers the message to Iterable first, then checks the payload's destination
 * for Dixa. Only if neither takes it does it read the data keys, post a notification through
 * createTiendaNotification and, when a delivery-success URL came, emit an acknowledgement event.
 * createTiendaNotification fills an Intent for MainActivity and wraps it in a PendingIntent keyed
 * by a fresh companion id. It may block to load an attachment picture, makes sure the channel
 * exists, then posts. A job-backed scope, cancelled in onDestroy, carries both the
 * token-registration coroutine and the blocking image load.
 */
package no.norsatix.tienda.app.push

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import android.app.NotificationChannel
import androidx.core.app.NotificationCompat

import com.belretec.messenger.DixaMessenger
import com.belretec.messenger.support.b12
import kotlinx.coroutines.flow.MutableSharedFlow
import no.norsatix.tienda.data.model.event.AppEvent
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.iterable.iterableapi.IterableFirebaseMessagingService

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.runBlocking

import no.norsatix.tienda.R
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.core.common.getFirebaseIdAndToken
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.PushEvent
import no.norsatix.tienda.data.usecase.support.CustomerSupportConfigUseCase

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class MessagingService : FirebaseMessagingService() {

    /**
     * Shared event stream: token refresh and message acknowledgement are handed to its collectors
     * instead of being done in this service.
     */
    private val appEvents: MutableSharedFlow<AppEvent<*>> by inject()
    private val imageLoader by inject<ImageLoader>()
    private val resourceHelper by inject<ResourceHelper>()
    // Made on the main thread, where the service is: the configuration it reads starts there.
    private val customerSupportConfig: CustomerSupportConfigUseCase = get()

    /**
     * Parent job of coroutineScope; cancelling it in onDestroy ends work started in that scope.
     */
    private val job = b12.a()
    private val coroutineScope = CoroutineScope(job)

    override fun onDestroy() {
        job.cancel(null)
        super.onDestroy()
    }

    /**
     * Starts three separate token updates: an app event whose lambda fetches the Firebase id and
     * token later, Iterable's own refresh, and, asynchronously, Dixa registration only when
     * fetchConfig returns true.
     */
    override fun onNewToken(token: String) {
        Timber.d("new token: %s", token)
        appEvents.tryEmit(PushEvent.RefreshToken { getFirebaseIdAndToken() })
        IterableFirebaseMessagingService.handleTokenRefresh()
        // The chat's server is the one its config from the shop server names.
        coroutineScope.launch { if (customerSupportConfig.fetchConfig()) DixaMessenger.PushNotifications.registerNewToken(token) }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        Timber.d("onDeletedMessages")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val messageId = remoteMessage.messageId
        Timber.d("onMessageReceived: %s", messageId)
        // Order matters: a message Iterable claims never reaches the Dixa check or the local
        // notification path.
        if (IterableFirebaseMessagingService.handleMessageReceived(this, remoteMessage)) {
            Timber.d("Iterable Message Received")
        } else if (remoteMessage.isDixaMessage()) {
            DixaMessenger.PushNotifications.processNewMessage(remoteMessage)
            Timber.d("Dixa Message Received")
        } else {
            Timber.d("Other Message Received")
            val url = remoteMessage.data["url"] as String?
            val attachmentUrl = remoteMessage.data["attachment-url"] as String?
            Timber.d("url: %s", url)

            var title = remoteMessage.data["title"] as String?
            var body = remoteMessage.data["body"] as String?

            val pushSuccessUrl = remoteMessage.data["delivery-success-url"] as String?
            val pushOpenSuccessUrl = remoteMessage.data["delivery-opened-url"] as String?
            val command = remoteMessage.data["command"] as String?
            val jsonUrl = remoteMessage.data["json-url"] as String?

            val skipAcknowledge = pushSuccessUrl.isNullOrEmpty()
            val acknowledge = !skipAcknowledge

            // Falls back to the notification payload only when the data carries neither title nor
            // body; if data has just one of them, the data values are kept and the other stays
            // null.
            val isNotification = title == null && body == null && remoteMessage.notification != null
            Timber.d("Is notification: $isNotification")
            if (isNotification) {
                title = remoteMessage.notification?.title
                body = remoteMessage.notification?.body
            }
            Timber.d("Url: $url")

            // acknowledge is passed as playSound, so sound is tied to the presence of a
            // delivery-success URL.
            createTiendaNotification(title, body, attachmentUrl, acknowledge, url, command, jsonUrl, pushOpenSuccessUrl)

            // Emitted after notify, so the acknowledgement follows posting; messageId is nullable
            // and is passed on as is.
            if (!skipAcknowledge) {
                val msgIdForAcknowledge = remoteMessage.messageId
                appEvents.tryEmit(PushEvent.AcknowledgeMessage(msgIdForAcknowledge, pushSuccessUrl))
            }
        }
    }

    @Suppress("LongParameterList")
    private fun createTiendaNotification(
        title: String?,
        body: String?,
        attachmentUrl: String?,
        playSound: Boolean,
        url: String?,
        command: String?,
        jsonUrl: String?,
        pushOpenSuccessUrl: String?
    ) {

        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity, clearing activities above it,
        // instead of stacking a new one.
        val intent = Intent(baseContext, MainActivity::class.java)
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.flags = flags

        // A survey command with a non-empty json-url wins: the url is then not set as data, even
        // when present.
        if (command == "open-survey" && !jsonUrl.isNullOrEmpty()) {
            intent.putExtra("LAUNCH_SURVEY", jsonUrl)
        } else if (url != null) {
            Timber.d("Setting url: %s", url)
            intent.data = Uri.parse(url)
        }

        // Checked separately, so this extra can come along with a url or a survey extra.
        if (command == "open-reserve-next-week-slot-modal") {
            intent.putExtra("LAUNCH_SLOT_RESERVATION_BOTTOM_SHEET", true)
        }

        if (!pushOpenSuccessUrl.isNullOrEmpty()) {
            intent.putExtra("PUSH_OPENED_URL", pushOpenSuccessUrl)
        }

        if (!title.isNullOrEmpty()) {
            intent.putExtra("TITLE_PUSH", title)
        }

        // PendingIntent matching ignores extras, so each notification takes its id as request code:
        // FLAG_UPDATE_CURRENT then never gives earlier ones the newest extras. Android 12+ requires
        // the mutability flag.
        val notificationId = id
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId /* Request code */,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
        // Built for channel tienda_channel; createNotificationChannel below makes sure that
        // channel exists on Android 8+ before notify.
        val notificationBuilder = NotificationCompat.Builder(this, "tienda_channel")
        notificationBuilder.setLargeIcon(bitmap)
        notificationBuilder.setSmallIcon(getSmallIcon())
        // content title and text
        notificationBuilder.setContentTitle(title.orEmpty())
        notificationBuilder.setContentText(body.orEmpty())
        // BigTextStyle shows the whole body when expanded; setLargeImage may replace it with
        // BigPictureStyle.
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle())
        notificationBuilder.setAutoCancel(true)
        // content intent
        notificationBuilder.setContentIntent(pendingIntent)

        // The picture is loaded before the notification is posted, so its style is shown.
        setLargeImage(attachmentUrl, notificationBuilder)

        if (playSound) {
            notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        createNotificationChannel(notificationManager, notificationBuilder)

        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Runs before every notify; registering an existing channel id again does not add a second
     * channel. Below Android 8 nothing happens.
     */
    @SuppressLint("NewApi")
    private fun createNotificationChannel(notificationManager: NotificationManager, notificationBuilder: NotificationCompat.Builder) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "tienda_channel", resourceHelper.getString(R.string.notification_channel_general), NotificationManager.IMPORTANCE_DEFAULT,
            )
            notificationManager.createNotificationChannel(channel)
            notificationBuilder.setChannelId("tienda_channel")
        }
    }

    private fun getSmallIcon(): Int {
        return R.drawable.ic_logo_notification
    }

    /**
     * Blocks the calling thread until the image is fetched, so the style is set before build. A
     * non-empty URL always swaps in BigPictureStyle, with no picture when getBitmap returns null.
     * A thrown exception is logged and the earlier style stays.
     */
    private fun setLargeImage(attachmentUrl: String?, notificationBuilder: NotificationCompat.Builder) {
        if (!attachmentUrl.isNullOrEmpty()) {
            runBlocking(coroutineScope.coroutineContext) {
                try {
                    val bitmap = imageLoader.getBitmap(attachmentUrl)

                    notificationBuilder.setStyle(
                        NotificationCompat.BigPictureStyle().also { if (bitmap != null) it.bigPicture(bitmap) }
                    )
                } catch (e: Exception) {
                    Timber.e(e, "Could not load large image:%s", attachmentUrl)
                }
            }
        }
    }

    /**
     * Shared by all service instances in the process. id counts up from 1, and each read returns a
     * new value used as both request code and notification id, so posted notifications do not
     * replace one another.
     */
    companion object {
        private val atomicInteger = AtomicInteger(0)

        val id: Int
            get() = atomicInteger.incrementAndGet()
    }
}
