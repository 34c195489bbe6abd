package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.SenderDto
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * User started typing in the conversation.
 */
@JsonClass(generateAdapter = true)
class `WsEventDto$TypingStarted`(
    override val id: String = IdGenerator.generate(),
    val sender: SenderDto,
    val payload: Payload,
) : WsEvent(id) {
    /**
     * Typing event payload.
     *
     * @property conversationId Identifier of the conversation where the user started typing.
     * @property timestamp Optional timestamp of when the event was emitted.
     */
    @JsonClass(generateAdapter = true)
    class Payload(
        @Json(name = "conversation_id") val conversationId: String,
        @Json(name = "timestamp") val timestamp: String?,
    )
}
