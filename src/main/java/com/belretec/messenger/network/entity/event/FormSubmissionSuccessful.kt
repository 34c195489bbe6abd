/*
 * Models a successful-form-submission WebSocket event: a WsEvent id, generated if not supplied,
 * and a Payload linking form, message and conversation.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.WsEvent
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

//--------------
// FormSubmissionSuccessful
//--------------
@JsonClass(generateAdapter = true)
class FormSubmissionSuccessful(
    override val id: String = IdGenerator.generate(),
    val payload: Payload
): WsEvent(id) {

    /**
     * Every field is required, so any missing key fails parsing; formId uses a camelCase key,
     * unlike its siblings.
     */
    @JsonClass(generateAdapter = true)
    class Payload (

        @Json(name = "conversation_id")
        val conversationId: String,

        @Json(name = "timestamp")
        val timestamp: String,

        @Json(name = "message_id")
        val messageId: String,

        @Json(name = "formId")
        val formId: String

    )

}
