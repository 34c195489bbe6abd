package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Started a new conversation.
 */
@JsonClass(generateAdapter = true)
class `WsEventDto$StartConversation`(
    override val id: String = IdGenerator.generate(),
    val payload: Payload,
) : WsEvent(id) {
    /**
     * Start a new conversation payload.
     *
     * @property origin Origin of the conversation start.
     * @property subject Optional subject of the conversation.
     * @property timestamp Optional timestamp of when the conversation was started.
     */
    @JsonClass(generateAdapter = true)
    class Payload(
        val origin: String,
        val subject: String?,
        @Json(name = "timestamp") val timestamp: String?,
    )
}
