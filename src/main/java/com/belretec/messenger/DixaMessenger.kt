package com.belretec.messenger

import android.content.Context
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.Initializer
import com.belretec.messenger.network.ChatEventJson
import com.belretec.messenger.support.MessengerSocket
import com.belretec.messenger.support.PushNotificationCoroutine
import com.belretec.messenger.support.PushNotificationHandler
import com.google.firebase.messaging.RemoteMessage
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber

/** The chat SDK's entry point, with the members the app calls: its push notifications. */
object DixaMessenger {
    object PushNotifications {
        /** The device's push token last handed to the chat. */
        var token: String? = null
            private set

        /** Set at the app's start ([PushNotificationsInitializer]). */
        var handler: PushNotificationHandler? = null

        /** Keeps [token] and registers it with the chat server (at the socket's host, over HTTP). */
        fun registerNewToken(token: String) {
            this.token = token
            val address = MessengerSocket.address().replaceFirst("ws", "http")
            val body = ChatEventJson.moshi.adapter(Map::class.java).toJson(mapOf("token" to token)).toRequestBody("application/json".toMediaType())
            OkHttpClient().newCall(Request.Builder().url(address + "push-tokens/").post(body).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = Timber.w(e, "Push token not registered")
                override fun onResponse(call: Call, response: Response) = response.close()
            })
        }

        /** A chat push: a notification while the app is in the background (PushNotificationCoroutine). */
        fun processNewMessage(message: RemoteMessage) {
            val handler = handler ?: return Timber.w("Chat push before the chat was set up")
            runBlocking { PushNotificationCoroutine(handler, message.data).process() }
        }
    }
}

/** Sets up the chat's push handling when the app starts (after the process lifecycle, which it watches). */
class PushNotificationsInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        DixaMessenger.PushNotifications.handler = PushNotificationHandler(context.applicationContext)
    }

    override fun dependencies() = listOf(ProcessLifecycleInitializer::class.java)
}
