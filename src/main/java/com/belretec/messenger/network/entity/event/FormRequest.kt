/*
 * Moshi-generated adapters decode a form-request event into FormRequest and its nested Content,
 * which holds the form's fields plus an optional pre-submit confirmation whose buttons each pair a
 * label with an Action. The timestamp is exposed and also passed to TimestampedPayload.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.Action
import com.belretec.messenger.support.FormDescription
import com.belretec.messenger.support.FormField
import com.belretec.messenger.support.TimestampedPayload
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FormRequest(
    @Json(name = "message_id")
    val messageId: String,

    @Json(name = "conversation_id")
    val conversationId: String,

    @Json(name = "content")
    val content: Content,

    @Json(name = "timestamp")
    override val timestamp: String?,
): TimestampedPayload(timestamp) {

    @JsonClass(generateAdapter = true)
    internal data class Content(
        @Json val id: String,
        @Json val labels: FormDescription?,
        @Json val fields: List<FormField>,
        @Json val preSubmit: PreSubmit?,
        @Json val formVersion: Int?,
    )

    @JsonClass(generateAdapter = true)
    internal data class PreSubmit(
        @Json val confirmation: Confirmation,
    ) {
        @JsonClass(generateAdapter = true)
        internal data class Confirmation(
            val question: String,
            val buttons: List<Button>,
        )

        @JsonClass(generateAdapter = true)
        internal data class Button(
            val label: String,
            val action: Action,
        )
    }
}
