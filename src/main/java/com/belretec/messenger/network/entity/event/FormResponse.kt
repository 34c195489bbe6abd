/*
 * Moshi model of a submitted form reply. It holds message and conversation ids, plus a timestamp
 * handed to TimestampedPayload, and content whose fields map keys to typed answers or uploaded
 * files.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormFieldType
import com.belretec.messenger.support.TimestampedPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FormResponse(
    @Json(name = "message_id") val messageId: String,
    @Json(name = "conversation_id") val conversationId: String,
    @Json(name = "content") val content: Content,
    @Json(name = "timestamp") override val timestamp: String?
) : TimestampedPayload(timestamp) {

    /**
     * Apart from reply_to_message_id, each JSON key is the Kotlin property name itself;
     * formVersion may be missing or null.
     */
    @JsonClass(generateAdapter = true)
    data class Content(
        @Json val id: String,
        @Json(name = "reply_to_message_id") val replyToMessageId: String,
        @Json val fields: Map<String, ResponseField>,
        @Json val formVersion: Int?
    )

    /**
     * All three properties are nullable, so an answer may arrive without a type, value or files.
     */
    @JsonClass(generateAdapter = true)
    data class ResponseField(
        @Json val type: FormFieldType?,
        @Json val value: String?,
        @Json val files: List<File>?
    )

    @JsonClass(generateAdapter = true)
    data class File(
        @Json val checksum: String,
        @Json val size: Long,
        @Json val url: String,
        @Json(name = "content_type") val contentType: String,
        @Json val name: String
    )
}
