/*
 * Converts Text values to and from JSON objects with the keys message_id, conversation_id, content
 * and timestamp. Reading walks the object once, matching each key by its index in options. Each
 * value goes to one of three adapters taken from the Moshi instance at construction, and
 * contentAdapter handles the nested content object. Writing emits the four keys in a fixed order
 * from the Text fields.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_TextJsonAdapter(moshi: Moshi) :
    JsonAdapter<Text>() {

    /**
     * The key order here fixes the indices 0 to 3 that selectName returns in fromJson, so adding
     * or reordering keys means changing the when branches as well.
     */
    val options: JsonReader.Options = JsonReader.Options.of("message_id", "conversation_id", "content", "timestamp")

    /**
     * This is the same String adapter request as nullableStringAdapter; the two differ only in how
     * fromJson treats a null result.
     */
    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY, "messageId")

    val contentAdapter: JsonAdapter<Text.Content> =
        moshi.adapter(Text.Content::class.java, CollectionsHolder.EMPTY, "content")

    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY, "timestamp")

    override fun fromJson(reader: JsonReader): Text {
        reader.beginObject()
        var messageId: String? = null
        var conversationId: String? = null
        var content: Text.Content? = null
        var timestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here fails at once with unexpectedNull, while an absent key fails
                // only after endObject, with missingProperty. If a key repeats, the last value
                // wins.
                0 -> messageId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("messageId", "message_id", reader)
                1 -> conversationId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                2 -> content = contentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("content", "content", reader)
                // timestamp has no null check, so both an explicit null and an absent key give a
                // null timestamp.
                3 -> timestamp = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Text(
            messageId ?: throw Util.missingProperty("messageId", "message_id", reader),
            conversationId ?: throw Util.missingProperty("conversationId", "conversation_id", reader),
            content ?: throw Util.missingProperty("content", "content", reader),
            timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value_: Text?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_id")
        stringAdapter.toJson(writer, value_.messageId)
        writer.name("conversation_id")
        stringAdapter.toJson(writer, value_.conversationId)
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.name("timestamp")
        nullableStringAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.generatedAdapterName(60, "WsEventDto.DeliverMessage.Payload.Text")
}
