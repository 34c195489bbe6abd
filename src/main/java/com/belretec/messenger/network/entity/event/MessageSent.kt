/*
 * Models a message-sent WebSocket event: a WsEvent id, generated when not supplied, plus a Payload
 * for the sent message.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//--------------
// MessageSent
//--------------
@JsonClass(generateAdapter = true)
class MessageSent (
    override val id: String = IdGenerator.generate(),
    val payload: Payload
): WsEvent(id) {

    /**
     * Unlike the delivered and seen payloads, timestamp here is non-null, so JSON without it fails
     * parsing.
     */
    @JsonClass(generateAdapter = true)
    data class Payload (

        @Json(name = "message_id")
        val messageId: String,

        @Json(name = "conversation_id")
        val conversationId: String,

        @Json(name = "timestamp")
        val timestamp: String

    )

}
