/*
 * Moshi model of a text message event: ids, a timestamp passed to TimestampedPayload, and content
 * with required text plus optional title, type, sources and subtext.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.TimestampedPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class Text(
    @Json(name = "message_id") val messageId: String,
    @Json(name = "conversation_id") val conversationId: String,
    val content: Content,
    @Json(name = "timestamp") override val timestamp: String?
) : TimestampedPayload(timestamp) {

    @JsonClass(generateAdapter = true)
    data class Content(
        val title: String?,
        val text: String,
        val contentType: String?,
        val sources: List<MessageSource>? = null,
        val subText: String? = null,
    )

    /**
     * Every property of a source is non-null, so a missing key makes the generated adapter throw.
     */
    @JsonClass(generateAdapter = true)
    data class MessageSource(
        val type: SourceType,
        val url: String,
        val title: String,
        val articleId: String,
        val companyId: String
    )
}
