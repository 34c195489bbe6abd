package com.belretec.messenger

import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

/**
 * The chat SDK's entry point, with the members the app calls: its push notifications. The chat's
 * own push handling (PushNotificationCoroutine) is not in the build yet; a chat push is logged.
 */
object DixaMessenger {
    object PushNotifications {
        /** The device's push token last handed to the chat. */
        var token: String? = null
            private set

        fun registerNewToken(token: String) {
            this.token = token
        }

        fun processNewMessage(message: RemoteMessage) {
            Timber.d("Chat push: %s", message.data)
        }
    }
}
