/*
 * Models a message-delivered WebSocket event: a WsEvent id, generated when not supplied, plus a
 * Payload.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//--------------
// MessageDelivered
//--------------
@JsonClass(generateAdapter = true)
class MessageDelivered (
    override val id: String = IdGenerator.generate(),
    val payload: Payload
): WsEvent(id) {

    /**
     * Compares by value, unlike the event; message_id and conversation_id are required, while
     * timestamp may be null or absent.
     */
    @JsonClass(generateAdapter = true)
    data class Payload (

        @Json(name = "message_id")
        val messageId: String,

        @Json(name = "conversation_id")
        val conversationId: String,

        @Json(name = "timestamp")
        val timestamp: String?

    )

}
