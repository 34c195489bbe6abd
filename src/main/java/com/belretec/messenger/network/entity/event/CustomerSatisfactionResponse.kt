/*
 * Models the JSON reply to a satisfaction rating, parsed with Moshi; the outer event has the same
 * ids and optional timestamp as the request.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.TimestampedPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerSatisfactionResponse(
    @Json(name = "message_id")
    val messageId: String,
    @Json(name = "conversation_id")
    val conversationId: String,
    @Json(name = "content")
    val content: Content,
    @Json(name = "timestamp")
    override val timestamp: String?
) : TimestampedPayload(timestamp) {

    /**
     * replyToMessageId points back to a message, score must be an integer, and comment may be null
     * or absent.
     */
    @JsonClass(generateAdapter = true)
    data class Content(
        @Json(name = "reply_to_message_id")
        val replyToMessageId: String,
        @Json(name = "score")
        val score: Int,
        @Json(name = "comment")
        val comment: String?
    )
}
