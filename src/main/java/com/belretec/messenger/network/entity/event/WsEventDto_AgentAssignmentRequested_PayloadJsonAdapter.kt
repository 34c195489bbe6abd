/*
 * Converts the payload of an agent-assignment-requested event between JSON and its Kotlin object,
 * using the keys "conversation_id" and "timestamp". fromJson walks the object once and matches
 * each key to a branch by its index in the prebuilt options. It keeps the last value seen for each
 * key. Only after endObject does it check that the required conversation id arrived. toJson writes
 * both keys in the same fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_AgentAssignmentRequested_PayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WsEventDto.AgentAssignmentRequested.Payload>() {
    /**
     * The order here sets the indices the when branches use in fromJson: 0 is conversation_id and
     * 1 is timestamp.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp")

    private val conversationIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "conversationId")

    private val timestampAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "timestamp")

    override fun fromJson(reader: JsonReader): WsEventDto.AgentAssignmentRequested.Payload {
        var conversationIdValue: String? = null
        var timestampValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key returns -1 and is skipped together with its value, so extra fields in
            // the JSON never make parsing fail.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 ->
                    conversationIdValue =
                        conversationIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                // Timestamp is optional, so an explicit JSON null and an absent key both leave it
                // null.
                1 -> timestampValue = timestampAdapter.fromJson(reader)
                else -> {}
            }
        }
        reader.endObject()

        // An absent conversation_id is reported only here, after the object is closed; a
        // conversation_id that is present but null has already thrown inside the loop.
        return WsEventDto.AgentAssignmentRequested.Payload(
            conversationId =
                conversationIdValue
                    ?: throw Util.missingProperty("conversationId", "conversation_id", reader),
            timestamp = timestampValue,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WsEventDto.AgentAssignmentRequested.Payload?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("conversation_id")
        conversationIdAdapter.toJson(writer, value_.conversationId)

        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)

        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.label(
            65,
            "WsEventDto.AgentAssignmentRequested.Payload",
        )
}
