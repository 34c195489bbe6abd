/*
 * Converts the payload of a conversation-ended event between JSON and
 * WsEventDto.ConversationEnded.Payload, mapping the snake_case key conversation_id to the
 * conversationId property. fromJson requires conversation_id but treats timestamp as optional.
 * toJson always writes both keys.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_ConversationEnded_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.ConversationEnded.Payload>() {
    /**
     * Index 0 is conversation_id and index 1 is timestamp, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp")

    private val conversationIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "conversationId")

    private val timestampAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "timestamp")

    override fun fromJson(reader: JsonReader): WsEventDto.ConversationEnded.Payload {
        var conversationId: String? = null
        var timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for conversation_id is rejected here. The error names both the
                // property and the JSON key.
                0 -> conversationId = conversationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
                        "conversation_id", reader)
                // There is no null check, so an explicit null and an absent key both leave
                // timestamp null.
                1 -> timestamp = timestampAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only conversation_id is enforced. An object that lacks it throws here, after the reader
        // has already passed the closing brace.
        return WsEventDto.ConversationEnded.Payload(
                conversationId = conversationId ?: throw Util.missingProperty("conversationId", "conversation_id",
                        reader),
                timestamp = timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value: WsEventDto.ConversationEnded.Payload?) {
        // Null values are refused rather than written, because both keys are read from the object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conversation_id")
        conversationIdAdapter.toJson(writer, value.conversationId)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = NameLabels.adapterName(58, "WsEventDto.ConversationEnded.Payload")
}
