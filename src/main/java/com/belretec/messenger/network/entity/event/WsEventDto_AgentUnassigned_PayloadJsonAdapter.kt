/*
 * Converts the payload of an agent-unassigned event between JSON and its Kotlin object; all three
 * of its string fields are required. A single string adapter serves every field. fromJson fills
 * one local per key in a single pass over the object and checks for absent keys only after
 * endObject. toJson writes conversation_id, timestamp and agent_id in that order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_AgentUnassigned_PayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WsEventDto.AgentUnassigned.Payload>() {
    /**
     * Positions 0, 1 and 2 in this list select the conversationId, timestamp and agentId branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp", "agent_id")

    /**
     * This adapter is reused for all three keys, so changing it changes how each of them is read
     * and written.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "conversationId")

    override fun fromJson(reader: JsonReader): WsEventDto.AgentUnassigned.Payload {
        var conversationIdValue: String? = null
        var timestampValue: String? = null
        var agentIdValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is not in the options returns -1 and is skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 ->
                    conversationIdValue =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                // Unlike in the assignment-requested payload, timestamp is mandatory here, so a
                // JSON null throws at once.
                1 ->
                    timestampValue =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                2 ->
                    agentIdValue =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("agentId", "agent_id", reader)
                else -> {}
            }
        }
        reader.endObject()

        // Each absent key throws a missing-property error that names both the Kotlin name and the
        // JSON name. Only the first absent one in argument order is reported; for example, an
        // object holding only agent_id reports conversationId.
        return WsEventDto.AgentUnassigned.Payload(
            conversationId =
                conversationIdValue
                    ?: throw Util.missingProperty("conversationId", "conversation_id", reader),
            timestamp =
                timestampValue
                    ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            agentId =
                agentIdValue
                    ?: throw Util.missingProperty("agentId", "agent_id", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WsEventDto.AgentUnassigned.Payload?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("conversation_id")
        stringAdapter.toJson(writer, value_.conversationId)

        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("agent_id")
        stringAdapter.toJson(writer, value_.agentId)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.label(
            56,
            "WsEventDto.AgentUnassigned.Payload",
        )
}
