/*
 * Models a sender-joined WebSocket event: an id generated when not supplied, plus a Payload with a
 * nested Sender object.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//--------------
// SenderJoined
//--------------
@JsonClass(generateAdapter = true)
class SenderJoined(
    override val id: String = IdGenerator.generate(),
    val payload: Payload
): WsEvent(id) {

    @JsonClass(generateAdapter = true)
    class Payload (

        val sender: Sender,

        @Json(name = "senderName")
        val senderName: String?,

        val senderAlias: String?,

        @Json(name = "conversation_id")
        val conversationId: String,

        @Json(name = "timestamp")
        val timestamp: String?

    ) {

        /**
         * Only id is required; name and subtype may be null.
         */
        @JsonClass(generateAdapter = true)
        class Sender(

            val id: String,

            val name: String?,

            @Json(name = "subtype")
            val subtype: String?

        )

    }

}
