/*
 * Converts the ChatInputRequest payload of a DeliverMessage event to and from a JSON object keyed
 * message_id, conversation_id, content and timestamp. Its structure matches the Attachment
 * adapter, but the content object goes to the ChatInputRequest.Content adapter taken from Moshi.
 * fromJson gathers values in any order and fails at once on an explicit null for a required key.
 * It checks for absent required keys only after endObject. timestamp is optional and may be null,
 * and toJson writes all four keys back in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_ChatInputRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.DeliverMessage.Payload.ChatInputRequest>() {
    /**
     * selectName returns the position of the matched key in this list, or -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("message_id", "conversation_id", "content", "timestamp")

    /**
     * Used for both message_id and conversation_id.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.INSTANCE, "messageId")

    private val contentAdapter: JsonAdapter<WsEventDto.DeliverMessage.Payload.ChatInputRequest.Content> =
        moshi.adapter(WsEventDto.DeliverMessage.Payload.ChatInputRequest.Content::class.java, CollectionsHolder.INSTANCE, "content")

    /**
     * Reads timestamp; unlike the other string keys, a null result is stored rather than rejected.
     */
    private val timestampAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.INSTANCE, "timestamp")

    override fun fromJson(reader: JsonReader): WsEventDto.DeliverMessage.Payload.ChatInputRequest {
        reader.beginObject()
        var messageId: String? = null
        var conversationId: String? = null
        var content: WsEventDto.DeliverMessage.Payload.ChatInputRequest.Content? = null
        var timestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed along with their values, which leaves the reader
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> messageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageId", "message_id", reader)
                1 -> conversationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                // contentAdapter parses the whole nested object; only a null result from it is
                // checked here.
                2 -> content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                3 -> timestamp = timestampAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Example: {"message_id":"a","conversation_id":"c","content":{...}} yields a request with
        // timestamp null, whereas dropping "content" throws missingProperty.
        return WsEventDto.DeliverMessage.Payload.ChatInputRequest(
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

    override fun toJson(writer: JsonWriter, value_: WsEventDto.DeliverMessage.Payload.ChatInputRequest?) {
        // Null input is refused with an exception instead of being written as JSON null.
        val value_: WsEventDto.DeliverMessage.Payload.ChatInputRequest = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Keys go out in a fixed order, each followed by its value through the matching adapter.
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
        NameLabels.adapterLabel(72, "WsEventDto.DeliverMessage.Payload.ChatInputRequest")
}
