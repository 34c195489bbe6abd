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

import androidx.core.graphics.drawable.IconCompat

import com.belretec.messenger.DixaMessenger
import com.belretec.messenger.support.BC1
import com.belretec.messenger.support.FN
import com.belretec.messenger.support.Fm1
import com.belretec.messenger.support.Pr1
import com.belretec.messenger.support.Qr1
import com.belretec.messenger.support.Xr1
import com.belretec.messenger.support.b12
import com.belretec.messenger.support.qU1
import timber.log.Timber
import kotlinx.coroutines.CoroutineScope
import com.google.firebase.messaging.FirebaseMessagingService
import com.iterable.iterableapi.IterableFirebaseMessagingService

import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.launch

import no.norsatix.tienda.R
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.core.common.getFirebaseIdAndToken
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.event.PushEvent

import org.koin.android.ext.android.inject

class MessagingService : FirebaseMessagingService() {

    private val appEvents: Fm1 by inject()
    private val imageLoader by inject<ImageLoader>()
    private val resourceHelper by inject<ResourceHelper>()

    private val job = b12.a()
    private val coroutineScope = CoroutineScope(job)

    override fun onDestroy() {
        job.cancel(null)
        super.onDestroy()
    }

    override fun onNewToken(token: String) {
        Timber.d("new token: %s", token)
        appEvents.tryEmit(PushEvent.RefreshToken { getFirebaseIdAndToken() })
        IterableFirebaseMessagingService.d()
        DixaMessenger.PushNotifications.registerNewToken(token)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        Timber.d("onDeletedMessages")
    }

    override fun onMessageReceived(remoteMessage: qU1) {
        super.onMessageReceived(remoteMessage)

        // Prefers "google.message_id" and falls back to "message_id". It can still be null.
        val messageId = remoteMessage.d.getString("google.message_id") ?: remoteMessage.d.getString("message_id")
        Timber.d("onMessageReceived: %s", messageId)
        // Handlers are tried in order, and the first to claim the message wins. Only messages that
        // neither Iterable nor Dixa claims reach the app's own notification path.
        if (IterableFirebaseMessagingService.c(this, remoteMessage)) {
            Timber.d("Iterable Message Received")
        } else if (remoteMessage.isDixaMessage()) {
            DixaMessenger.PushNotifications.processNewMessage(remoteMessage)
            Timber.d("Dixa Message Received")
        } else {
            Timber.d("Other Message Received")
            val url = remoteMessage.l0()["url"] as String?
            val attachmentUrl = remoteMessage.l0()["attachment-url"] as String?
            Timber.d("url: %s", url)

            var title = remoteMessage.l0()["title"] as String?
            var body = remoteMessage.l0()["body"] as String?

            val pushSuccessUrl = remoteMessage.l0()["delivery-success-url"] as String?
            val pushOpenSuccessUrl = remoteMessage.l0()["delivery-opened-url"] as String?
            val command = remoteMessage.l0()["command"] as String?
            val jsonUrl = remoteMessage.l0()["json-url"] as String?

            val skipAcknowledge = pushSuccessUrl.isNullOrEmpty()
            // Acknowledgement needs a non-empty "delivery-success-url". The same flag also decides
            // whether the notification plays a sound.
            val acknowledge = !skipAcknowledge

            // The notification payload fills in title and body only when both data keys are
            // absent. If either one is present, the payload is ignored.
            val isNotification = title == null && body == null && remoteMessage.m0() != null
            Timber.d("Is notification: $isNotification")
            if (isNotification) {
                title = remoteMessage.m0()?.e
                body = remoteMessage.m0()?.i
            }
            Timber.d("Url: $url")

            createTiendaNotification(title, body, attachmentUrl, acknowledge, url, command, jsonUrl, pushOpenSuccessUrl)

            if (!skipAcknowledge) {
                val msgIdForAcknowledge =
                    remoteMessage.d.getString("google.message_id") ?: remoteMessage.d.getString("message_id")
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

        val intent = Intent(baseContext, MainActivity::class.java)
        // If MainActivity is already on top, it receives the intent instead of a new instance
        // starting. Activities above it are cleared.
        val flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.flags = flags

        // A survey command with a json-url takes precedence, and the url is then not set as the
        // intent data. The slot-reservation extra below can be combined with either.
        if (command == "open-survey" && !jsonUrl.isNullOrEmpty()) {
            intent.putExtra("LAUNCH_SURVEY", jsonUrl)
        } else if (url != null) {
            Timber.d("Setting url: %s", url)
            intent.data = Uri.parse(url)
        }

        if (command == "open-reserve-next-week-slot-modal") {
            intent.putExtra("LAUNCH_SLOT_RESERVATION_BOTTOM_SHEET", true)
        }

        if (!pushOpenSuccessUrl.isNullOrEmpty()) {
            intent.putExtra("PUSH_OPENED_URL", pushOpenSuccessUrl)
        }

        if (!title.isNullOrEmpty()) {
            intent.putExtra("TITLE_PUSH", title)
        }

        // The request code is fixed, and PendingIntent matching ignores extras. Notifications with
        // the same url therefore share one PendingIntent, and FLAG_UPDATE_CURRENT gives earlier
        // ones the newest extras. Android 12+ requires the mutability flag.
        val pendingIntent = PendingIntent.getActivity(
            this,
            20 /* Request code */,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round)
        val notificationBuilder = Xr1(this, "tienda_channel")
        notificationBuilder.e(bitmap)
        notificationBuilder.M.icon = getSmallIcon()
        // content title and text
        notificationBuilder.e = Xr1.b(title.orEmpty())
        notificationBuilder.f = Xr1.b(body.orEmpty())
        notificationBuilder.g(Qr1())
        // 16 is the auto-cancel flag
        notificationBuilder.d(16, true)
        // content intent
        notificationBuilder.g = pendingIntent

        // Launched without waiting for the download to finish.
        setLargeImage(attachmentUrl, notificationBuilder)

        if (playSound) {
            notificationBuilder.f(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        }
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel id set here must equal the one passed to the builder above.
        createNotificationChannel(notificationManager, notificationBuilder)

        // Each call takes a new id, so one notification never replaces another.
        notificationManager.notify(id, notificationBuilder.a())
    }

    @SuppressLint("NewApi")
    private fun createNotificationChannel(notificationManager: NotificationManager, notificationBuilder: Xr1) {
        // Notification channels exist only from API 26. This check is why NewApi is suppressed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            BC1.o()
            val channel = FN.C(resourceHelper.getString(R.string.notification_channel_general))
            notificationManager.createNotificationChannel(channel)
            notificationBuilder.F = "tienda_channel"
        }
    }

    private fun getSmallIcon(): Int {
        return R.drawable.ic_logo_notification
    }

    private fun setLargeImage(attachmentUrl: String?, notificationBuilder: Xr1) {
        if (!attachmentUrl.isNullOrEmpty()) {
            coroutineScope.launch {
                try {
                    val bitmap = imageLoader.getBitmap(attachmentUrl)

                    notificationBuilder.g(
                        Pr1().apply {
                            // A null bitmap leaves the picture unset.
                            e = if (bitmap != null) {
                                // icon type 1 holds a bitmap
                                IconCompat(1).apply { b = bitmap }
                            } else {
                                null
                            }
                        }
                    )
                } catch (e: Exception) {
                    // A load failure is only logged and never escapes the coroutine.
                    Timber.e(e, "Could not load large image:%s", attachmentUrl)
                }
            }
        }
    }

    companion object {
        private val atomicInteger = AtomicInteger(0)

        /**
         * Counter lives in the companion, so it is shared across service instances and restarts at
         * 1 in a new process.
         */
        val id: Int
            get() = atomicInteger.incrementAndGet()
    }
}
