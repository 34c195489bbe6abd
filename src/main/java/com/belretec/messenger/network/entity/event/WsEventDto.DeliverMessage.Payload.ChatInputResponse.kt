/*
 * Maps a delivered chat input response from JSON with a Moshi-generated adapter; the nullable
 * timestamp is both overridden here and passed to the Payload constructor.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.Payload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class `WsEventDto$DeliverMessage$Payload$ChatInputResponse`(
    @Json(name = "message_id") val messageId: String,
    @Json(name = "conversation_id") val conversationId: String,
    @Json(name = "content") val content: Content,
    @Json(name = "timestamp") override val timestamp: String?,
) : Payload(timestamp) {

    /**
     * Both keys are required; a missing or null value makes the generated adapter throw.
     */
    @JsonClass(generateAdapter = true)
    internal data class Content(
        @Json(name = "reply_to_message_id") val replyToMessageId: String,
        @Json(name = "answer") val answer: String,
    )
}
