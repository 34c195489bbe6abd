/*
 * Reads and writes the JSON object of a form request delivered in a message event, using the keys
 * message_id, conversation_id, content and timestamp. fromJson loops over the keys, stores each
 * recognised value in a nullable local and skips any other key. Once the object is closed, it
 * requires message_id, conversation_id and content before constructing the FormRequest. The
 * content object is decoded and encoded by Moshi's adapter for FormRequest.Content. toJson emits
 * the same four keys in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.FormRequest
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FormRequest>() {
    /**
     * The position of each key is the index matched by the when branches: content is 2 and
     * timestamp is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_id", "conversation_id", "content", "timestamp")

    /**
     * This adapter is used for both message_id and conversation_id, since each is a non-null
     * string.
     */
    private val messageIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "messageId")

    private val contentAdapter: JsonAdapter<FormRequest.Content> = moshi.adapter(FormRequest.Content::class.java, emptySet(), "content")

    private val timestampAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): FormRequest {
        reader.beginObject()

        var messageId: String? = null
        var conversationId: String? = null
        var content: FormRequest.Content? = null
        var timestamp: String? = null

        // Duplicate keys are not rejected: if message_id appears twice, the later value overwrites
        // the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageId = messageIdAdapter.fromJson(reader)
                    if (messageId == null) {
                        throw Util.unexpectedNull("messageId", "message_id", reader)
                    }
                }
                1 -> {
                    conversationId = messageIdAdapter.fromJson(reader)
                    if (conversationId == null) {
                        throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                    }
                }
                2 -> {
                    content = contentAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                // Unlike the other three keys, timestamp has no null check, so it stays null when
                // it is missing or explicitly null.
                3 -> timestamp = timestampAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // The order of the checks decides which field is reported when several are missing. For
        // example, an object holding only content reports message_id.
        if (messageId == null) {
            throw Util.missingProperty("messageId", "message_id", reader)
        } else if (conversationId == null) {
            throw Util.missingProperty("conversationId", "conversation_id", reader)
        } else if (content == null) {
            throw Util.missingProperty("content", "content", reader)
        } else {
            return FormRequest(messageId, conversationId, content, timestamp)
        }
    }

    override fun toJson(writer: JsonWriter, value: FormRequest?) {
        // Writing a null FormRequest throws; callers that need null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message_id")
        messageIdAdapter.toJson(writer, value.messageId)
        writer.name("conversation_id")
        messageIdAdapter.toJson(writer, value.conversationId)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("timestamp")
        // timestamp is written even when it is null. Whether the key then appears follows the
        // writer's null-serialization setting.
        timestampAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.describe(67, "WsEventDto.DeliverMessage.Payload.FormRequest")
    }
}
