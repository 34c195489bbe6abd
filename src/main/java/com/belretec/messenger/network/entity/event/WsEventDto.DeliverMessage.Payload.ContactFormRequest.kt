/*
 * Maps a delivered contact form request from JSON; unlike the other payloads here it has no
 * content, only the two ids and an optional timestamp handed to Payload.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.Payload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class `WsEventDto$DeliverMessage$Payload$ContactFormRequest`(
    @Json(name = "message_id") val messageId: String,
    @Json(name = "conversation_id") val conversationId: String,
    @Json(name = "timestamp") override val timestamp: String?,
) : Payload(timestamp)
