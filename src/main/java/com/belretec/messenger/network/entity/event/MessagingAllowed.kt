/*
 * Models the messaging-allowed WebSocket event, with an id generated when not supplied and a
 * conversation-scoped Payload.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//--------------
// MessagingAllowed
//--------------
@JsonClass(generateAdapter = true)
class MessagingAllowed (
    override val id: String = IdGenerator.generate(),
    val payload: Payload
): WsEvent(id) {

    /**
     * conversation_id is required; timestamp is an unparsed string that may be null.
     */
    @JsonClass(generateAdapter = true)
    class Payload (

        @Json(name = "conversation_id")
        val conversationId: String,

        @Json(name = "timestamp")
        val timestamp: String?

    )

}
