/*
 * Maps a delivered contact form response from JSON with a Moshi-generated adapter, nesting the
 * submitted form in content beside the message and conversation ids.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.Payload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class `WsEventDto$DeliverMessage$Payload$ContactFormResponse`(
    @Json(name = "message_id") val messageId: String,
    @Json(name = "conversation_id") val conversationId: String,
    @Json(name = "content") val content: Content,
    @Json(name = "timestamp") override val timestamp: String?,
) : Payload(timestamp) {

    /**
     * replyToMessageId and message are required; email and name may be absent or null and are then
     * read as null.
     */
    @JsonClass(generateAdapter = true)
    internal data class Content(
        @Json(name = "reply_to_message_id") val replyToMessageId: String,
        val message: String,
        val email: String?,
        val name: String?,
    )
}
