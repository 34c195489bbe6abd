/*
 * Maps a delivered chat menu response from JSON with a Moshi-generated adapter, pairing the
 * replied-to message id with the chosen option id inside content.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.Payload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class `WsEventDto$DeliverMessage$Payload$ChatMenuResponse`(
    @Json(name = "message_id") val messageId: String,
    @Json(name = "conversation_id") val conversationId: String,
    @Json(name = "content") val content: Content,
    @Json(name = "timestamp") override val timestamp: String?,
) : Payload(timestamp) {

    /**
     * Neither key may be null or absent; the generated adapter rejects such input.
     */
    @JsonClass(generateAdapter = true)
    internal data class Content(
        @Json(name = "reply_to_message_id") val replyToMessageId: String,
        @Json(name = "chosen_option_id") val chosenOptionId: String,
    )
}
