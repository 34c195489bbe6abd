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
}
