/*
 * Maps a delivered chat menu request from JSON with a Moshi-generated adapter: beside the ids and
 * an optional timestamp, content carries a prompt message, an optional title and the options to
 * choose from.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.Payload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class `WsEventDto$DeliverMessage$Payload$ChatMenuRequest`(
    @Json(name = "message_id") val messageId: String,
    @Json(name = "conversation_id") val conversationId: String,
    @Json(name = "content") val content: Content,
    @Json(name = "timestamp") override val timestamp: String?,
) : Payload(timestamp) {

    /**
     * title and message use their property names as keys; horizontalAlignment is read from a
     * camelCase key, and options must be present but may be empty.
     */
    @JsonClass(generateAdapter = true)
    internal data class Content(
        @Json val title: String?,
        @Json(name = "horizontalAlignment") val horizontalAlignment: Boolean?,
        @Json(name = "options") val options: List<ChatMenuOption>,
        val message: String,
    )

    /**
     * Each option needs both id and label, or parsing fails.
     */
    @JsonClass(generateAdapter = true)
    internal data class ChatMenuOption(
        val id: String,
        val label: String,
    )
}
