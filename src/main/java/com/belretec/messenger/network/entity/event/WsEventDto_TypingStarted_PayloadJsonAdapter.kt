/*
 * Maps the typing-started payload, translating the JSON key "conversation_id" to the
 * conversationId property and back. conversationId is required, while timestamp is optional.
 * fromJson collects values and builds the Payload after endObject. toJson emits both keys in a
 * fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util


internal class WsEventDto_TypingStarted_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<`WsEventDto$TypingStarted`.Payload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp")
    private val conversationIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "conversationId")
    private val timestampAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): `WsEventDto$TypingStarted`.Payload {
        var result_conversationId: String? = null
        var result_timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors name both the property and the JSON key, so a failure reports
                // "conversationId" alongside "conversation_id".
                0 -> result_conversationId = conversationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                // A JSON null and an absent key both leave timestamp null.
                1 -> result_timestamp = timestampAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A missing "conversation_id" throws here, only after the rest of the object has been
        // consumed.
        return `WsEventDto$TypingStarted`.Payload(
            conversationId = result_conversationId ?: throw Util.missingProperty("conversationId", "conversation_id", reader),
            timestamp = result_timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value: `WsEventDto$TypingStarted`.Payload?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("conversation_id")
        conversationIdAdapter.toJson(writer, value.conversationId)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "WsEventDto.TypingStarted.Payload" + ")")
}
