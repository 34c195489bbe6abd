/*
 * Turns an incoming push message, given as a map of fields, into a system notification. process()
 * first reads the app's lifecycle state and does nothing unless the app is in the background. It
 * then accepts only the "deliver-message" type and parses the "payload" JSON string through the
 * presenter's Moshi instance. From the parsed payload kind it picks a conversation id and body
 * text. For request and message kinds it raises the stored unread count by one, builds a tap
 * intent that carries the conversation id, and posts the notification when the notification
 * permission is granted.
 */
package com.belretec.messenger.support

import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.belretec.messenger.network.entity.event.WsEventDto.DeliverMessage.Payload.Attachment
import com.belretec.messenger.network.entity.event.WsEventDto.DeliverMessage.Payload.ChatInputRequest
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatInputResponse` as ChatInputResponse
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuRequest` as ChatMenuRequest
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuResponse` as ChatMenuResponse
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormRequest` as ContactFormRequest
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormResponse` as ContactFormResponse
import com.belretec.messenger.network.entity.event.CustomerSatisfactionRequest
import com.belretec.messenger.network.entity.event.CustomerSatisfactionResponse
import com.belretec.messenger.network.entity.event.FormRequest
import com.belretec.messenger.network.entity.event.FormResponse
import com.belretec.messenger.network.entity.event.Text
import com.belretec.messenger.ofs.HashCombiner
import androidx.core.content.ContextCompat as PermissionUtils
import androidx.core.app.NotificationManagerCompat as NotificationManagerWrapper
import com.squareup.moshi.internal.Util
import se.mathem.mathem.R

/**
 * dependencies supplies the lifecycle observer, the unread store and the presenter, each cast to a
 * concrete type before use; messageData is the raw push map, read by key.
 */
class PushNotificationCoroutine(private val dependencies: PushNotificationHandler, private val messageData: Map<String, Any?>) {
    suspend fun process() {
        // Notifications are only shown while the app is in the background
        if (FlowExtensions.awaitFirst(FlowExtensions.toFlow((dependencies.lifecycleObserver as AppLifecycleObserver).state)) == AppLifecycleState.BACKGROUND) {
            // A missing "type" key gives null, which lands in the unsupported-type warning; a
            // value that is not a string would throw from the cast.
            val stringExtra: String? = messageData["type"] as String?
            if (stringExtra == "deliver-message") {
                val unreadMessagesCountUseCase = dependencies.unreadMessagesStore as UnreadMessagesStore
                val presenter = dependencies.notificationPresenter as PushNotificationPresenter
                val messageBuilder = presenter.json
                // Looks up the adapter for the payload base type with no qualifier annotations;
                // the when below expects it to return one of the concrete subtypes.
                val adapter = messageBuilder.adapter<TimestampedPayload>(TimestampedPayload::class.java, Util.NO_ANNOTATIONS, null)
                val payload: TimestampedPayload? = try {
                    // A missing payload is parsed as an empty string; any exception during parsing
                    // is logged and treated as null.
                    adapter.fromJson(messageData["payload"] as String? ?: "") as TimestampedPayload?
                } catch (e: Exception) {
                    HashCombiner.log(2, "Unable to parse push notification payload", null, e)
                    null
                }

                // A null payload, whether from a parse failure or from JSON null, skips everything
                // below: no notification is shown and the count is left as it was.
                if (payload != null) {
                    // Declared without a value; every branch that does not return assigns both of
                    // them before they are used.
                    val conversationId: String
                    val title: String
                    when (payload) {
                        is Text -> {
                            conversationId = payload.conversationId
                            // The body text is the message text formatted according to its content
                            // type.
                            title = MessageTextFormatter.format(payload.content.text, payload.content.contentType)
                        }

                        is Attachment -> {
                            conversationId = payload.conversationId
                            // Ordinals 0-5 are image types, 6 is text and 7 is a document
                            title = when ((AttachmentType.values().find { it.mimeType.equals(payload.content.contentType, ignoreCase = true) } ?: AttachmentType.UNKNOWN).ordinal) {
                                0, 1, 2, 3, 4, 5 ->
                                    presenter.context().getString(R.string.dixa_attachment_image_title)

                                6 ->
                                    presenter.context().getString(R.string.dixa_attachment_text_title)

                                7 ->
                                    presenter.context().getString(R.string.dixa_attachment_document_title)

                                else ->
                                    presenter.context().getString(R.string.dixa_attachment_file_title)
                            }
                        }

                        is CustomerSatisfactionRequest -> {
                            conversationId = payload.conversationId
                            // The rating question itself becomes the body text.
                            title = payload.content.ratingQuestion
                        }

                        is CustomerSatisfactionResponse,
                        is ContactFormResponse,
                        is FormResponse,
                        is ChatMenuResponse,
                        is ChatInputResponse,
                            -> {
                            // Response payloads end processing with no notification and leave the
                            // unread count as it was.
                            return
                        }

                        is ChatInputRequest -> {
                            conversationId = payload.conversationId
                            // The request's own message becomes the body text.
                            title = payload.content.message
                        }

                        is ChatMenuRequest -> {
                            conversationId = payload.conversationId
                            title = payload.content.message
                        }

                        is ContactFormRequest -> {
                            conversationId = payload.conversationId
                            // A fixed contact-form string is used instead of any payload content.
                            title = presenter.context().getString(R.string.dixa_contact_form)
                        }

                        is FormRequest -> {
                            conversationId = payload.conversationId
                            // A form request carries no title: the generic form-request string.
                            title = presenter.context().getString(R.string.dixa_form_request)
                        }
                    }
                    // Counted only once the payload is read and is no response: a stored 3 becomes
                    // 4, and a missing key counts from 0 to 1.
                    unreadMessagesCountUseCase.setUnreadCount(unreadMessagesCountUseCase.preferences.getInt("amount_of_unread_messages", 0) + 1)

                    // The current time truncated to Int serves as both the request code and the
                    // notification id, so each arrival gets its own entry. toInt keeps only the
                    // low 32 bits, so the value wraps roughly every 49.7 days.
                    val integer = System.currentTimeMillis().toInt()
                    // FLAG_UPDATE_CURRENT refreshes the extras when a pending intent with the same
                    // request code already exists. FLAG_IMMUTABLE meets the explicit-mutability
                    // requirement on Android 12 and later.
                    val resultPendingIntent = PendingIntent.getActivity(
                        presenter.context(),
                        integer,
                        Intent(presenter.context(), presenter.activityClass.value as Class<*>).apply {
                            putExtra("conversationId", conversationId)
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT.or(PendingIntent.FLAG_IMMUTABLE),
                    )

                    // On Android 8 and later, a channel with this id must exist or the system
                    // drops the notification.
                    val notificationBuilder = NotificationCompat.Builder(presenter.context(), NotificationChannels.PUSH_NOTIFICATION_CHANNEL_ID).apply {
                        // The title is a fixed string; the text chosen for each payload kind goes
                        // into the body.
                        setContentTitle(presenter.context().getString(R.string.dixa_notification_title))
                        setContentText(title)
                        setContentIntent(resultPendingIntent)
                        // The notification is dismissed when the user taps it.
                        setAutoCancel(true)
                        // A shared group key lets the system bundle several message notifications
                        // together.
                        setGroup("dixaMessengerNewMessageGroup")
                        setSmallIcon(presenter.smallIcon)
                        setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    }
                    val notification = notificationBuilder.build()
                    // The value 0 is PackageManager.PERMISSION_GRANTED. When the permission is not
                    // granted, nothing is posted, but the unread count has already been
                    // incremented above.
                    if (PermissionUtils.checkSelfPermission(presenter.context(), "android.permission.POST_NOTIFICATIONS") == 0) {
                        // The library's notify (inlined here): a side-channel notification goes to
                        // its side channel, any other is posted.
                        NotificationManagerWrapper.from(presenter.context()).notify(null, integer, notification)
                    }
                }
            } else {
                // Only the received type is logged; the rest of the data is ignored.
                HashCombiner.warn("Push notification with unsupported type received: $stringExtra")
            }
        }
    }
}
