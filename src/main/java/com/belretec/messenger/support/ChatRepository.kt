package com.belretec.messenger.support

import android.content.Context
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** A file the user picked to send: where it is, its MIME type, name and size in bytes. */
data class PickedAttachment(val uri: android.net.Uri, val contentType: String, val name: String, val size: Long)

/** A file the chat server keeps: its name and where it is fetched from. */
data class UploadedAttachment(val name: String, val url: String)

/**
 * The chat's HTTP calls beside the socket, each with the session token: a file is uploaded (`attachments`
 * beside the socket's address, with its size and checksum) and a received one downloaded from its URL.
 */
class ChatRepository(private val context: Context, private val httpClient: OkHttpClient, private val session: SessionRepository) {

    /** Uploads [file] (its bytes with [checksum]); throws IOException when the server does not take it. */
    suspend fun uploadAttachment(file: PickedAttachment, checksum: String): UploadedAttachment = withContext(Dispatchers.IO) {
        val token = session.fetchToken() ?: throw IOException("no session token")
        val bytes = context.contentResolver.openInputStream(file.uri)?.use { it.readBytes() } ?: throw IOException("unreadable ${file.uri}")
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("size", file.size.toString())
            .addFormDataPart("checksum", checksum)
            .addFormDataPart("file", file.name, bytes.toRequestBody(file.contentType.toMediaType()))
            .build()
        // Beside the socket's address, over HTTP (ws → http, wss → https).
        val url = (MessengerSocket.address().replaceFirst("ws", "http") + "attachments").toHttpUrl().newBuilder().addQueryParameter("sessionToken", token).build()
        httpClient.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("upload refused: ${response.code} ${response.body?.string()}")
            JSONObject(response.body!!.string()).let { UploadedAttachment(it.getString("name"), it.getString("url")) }
        }
    }

    /** Downloads [url] into [target]; throws IOException when it cannot. */
    suspend fun downloadAttachment(url: String, target: File): Unit = withContext(Dispatchers.IO) {
        val token = session.fetchToken() ?: throw IOException("no session token")
        val request = Request.Builder().url(url.toHttpUrl().newBuilder().addQueryParameter("sessionToken", token).build()).build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("download failed: ${response.code}")
            target.parentFile?.mkdirs()
            target.outputStream().use { response.body!!.byteStream().copyTo(it) }
        }
    }

    // region Unsent messages, kept per conversation until the server acknowledges them (ChatComponent resends them)
    private val unsent = mutableListOf<StoredUnsentMessage>()

    fun keepUnsent(conversationId: String, message: UnsentMessage) = synchronized(unsent) {
        unsent.removeAll { it.message.messageId == message.messageId }
        unsent += StoredUnsentMessage(conversationId, message)
    }

    fun removeUnsent(messageId: String) = synchronized(unsent) { unsent.removeAll { it.message.messageId == messageId } }

    fun findMessage(conversationId: String, messageId: String) = synchronized(unsent) {
        unsent.find { it.conversationId == conversationId && it.message.messageId == messageId }
    }

    fun findAllUnsentMessages(conversationId: String) = synchronized(unsent) { unsent.filter { it.conversationId == conversationId } }
    // endregion

    /** The history of [conversationId] (`conversations/{id}/history` beside the socket's address), oldest first; null when the server has none. */
    suspend fun startHistory(conversationId: String): List<HistoryEvent>? = withContext(Dispatchers.IO) {
        val token = session.fetchToken() ?: throw IOException("no session token")
        val url = (MessengerSocket.address().replaceFirst("ws", "http") + "conversations/$conversationId/history").toHttpUrl().newBuilder()
            .addQueryParameter("sessionToken", token).build()
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.code == 404) return@use null
            if (!response.isSuccessful) throw IOException("history failed: ${response.code}")
            HISTORY.fromJson(response.body!!.string())
        }
    }

    private companion object {
        val HISTORY: JsonAdapter<List<HistoryEvent>> = Moshi.Builder()
            .add(HISTORY_TAGS.entries.fold(PolymorphicJsonAdapterFactory.of(HistoryEvent::class.java, "type")) { f, (type, tag) -> f.withSubtype(type, tag) })
            .add(KotlinJsonAdapterFactory()).build()
            .adapter(Types.newParameterizedType(List::class.java, HistoryEvent::class.java))
    }
}
