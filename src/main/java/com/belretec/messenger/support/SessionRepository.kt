package com.belretec.messenger.support

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

/**
 * The chat's session token, which the socket's `?sessionToken=` and the chat's HTTP calls carry: asked
 * for from the chat server (`token` beside the socket's address) the first time, then kept.
 */
class SessionRepository(private val httpClient: OkHttpClient) {
    private var token: String? = null

    /** Null while the server gives none. */
    suspend fun fetchToken(): String? = token ?: withContext(Dispatchers.IO) {
        // OkHttp takes the socket's ws:/wss: address as http:/https:.
        val request = Request.Builder().url(MessengerSocket.address() + "token").post(ByteArray(0).toRequestBody()).build()
        try {
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) JSONObject(response.body!!.string()).optString("session_token").ifEmpty { null }
                else null.also { Timber.w("No chat session token: %d", response.code) }
            }
        } catch (e: IOException) {
            Timber.w(e, "No chat session token")
            null
        }
    }?.also { token = it }
}
