/*
 * Reads and writes the Attachment payload of a DeliverMessage event as a JSON object whose
 * snake_case keys message_id, conversation_id, content and timestamp map to camelCase properties.
 * fromJson collects each key into a local and passes the nested content object to the Content
 * adapter taken from Moshi. It builds the Attachment only after the closing brace, once it can
 * tell which required keys never appeared. toJson writes the four keys back in a fixed order. Only
 * timestamp may be missing or null.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_AttachmentJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.DeliverMessage.Payload.Attachment>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("message_id", "conversation_id", "content", "timestamp")

    /**
     * Shared by message_id and conversation_id, both of which are required non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.INSTANCE, "messageId")

    private val contentAdapter: JsonAdapter<WsEventDto.DeliverMessage.Payload.Attachment.Content> =
        moshi.adapter(WsEventDto.DeliverMessage.Payload.Attachment.Content::class.java, CollectionsHolder.INSTANCE, "content")

    /**
     * A second String adapter, used for the optional timestamp; its result is stored even when it
     * is null.
     */
    private val timestampAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.INSTANCE, "timestamp")

    override fun fromJson(reader: JsonReader): WsEventDto.DeliverMessage.Payload.Attachment {
        reader.beginObject()
        var messageId: String? = null
        var conversationId: String? = null
        var content: WsEventDto.DeliverMessage.Payload.Attachment.Content? = null
        var timestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys and their values are skipped so that parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null fails here through unexpectedNull, which names both the property and
                // the JSON key; a key that is missing altogether fails later through
                // missingProperty.
                0 -> messageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId", "message_id", reader)
                1 -> conversationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                2 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                3 -> timestamp = timestampAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"message_id":"m1","content":{...}} reaches this point with conversationId
        // null, so construction throws missingProperty for conversation_id, while the absent
        // timestamp simply becomes null.
        return WsEventDto.DeliverMessage.Payload.Attachment(
            messageId = messageId ?: throw Util.missingProperty("messageId", "message_id", reader),
            conversationId = conversationId ?: throw Util.missingProperty(
                "conversationId",
                "conversation_id",
                reader
            ),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            timestamp = timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value_: WsEventDto.DeliverMessage.Payload.Attachment?) {
        val value_: WsEventDto.DeliverMessage.Payload.Attachment = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Output keys use the same snake_case names that fromJson reads, so an object written here
        // can be read back by fromJson.
        writer.name("message_id")
        stringAdapter.toJson(writer, value_.messageId)
        writer.name("conversation_id")
        stringAdapter.toJson(writer, value_.conversationId)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.adapterLabel(66, "WsEventDto.DeliverMessage.Payload.Attachment")
}
