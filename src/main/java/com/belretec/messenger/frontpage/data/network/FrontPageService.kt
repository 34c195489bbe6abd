package com.belretec.messenger.frontpage.data.network

import com.belretec.messenger.support.MessengerSocket
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** The chat server's conversations of a session token (`conversations?sessionToken=` beside the socket's address). */
class FrontPageService(private val httpClient: OkHttpClient) {
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        .adapter<List<ConversationSummary>>(Types.newParameterizedType(List::class.java, ConversationSummary::class.java))

    /** Open and ended conversations, oldest first; throws IOException when the server gives none. */
    suspend fun getAllConversations(token: String): List<ConversationSummary> = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(MessengerSocket.address() + "conversations?sessionToken=" + token).build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Conversations not loaded: ${response.code}")
            adapter.fromJson(response.body!!.string()) ?: emptyList()
        }
    }
}

/** One conversation as the front page lists it: its messages ([texts]) and whether it has ended. */
data class ConversationSummary(val id: String, val ended: Boolean, val unseenMessagesCount: Int = 0, val texts: List<String> = emptyList())
