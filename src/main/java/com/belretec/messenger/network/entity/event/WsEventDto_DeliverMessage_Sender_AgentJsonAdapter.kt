/*
 * Maps a JSON object holding a single required agent_id string to an Agent and back.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Sender_AgentJsonAdapter(moshi: Moshi) :
    JsonAdapter<Agent>() {

    /**
     * agent_id gets index 0 from selectName; any name not listed here returns -1 and is skipped.
     */
    val options: JsonReader.Options = JsonReader.Options.of("agent_id")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY, "agentId")

    /**
     * Other keys are skipped, so {"agent_id":"a","x":1} reads as an Agent with agentId a. An
     * absent agent_id throws missingProperty after the object ends, and a null one throws
     * unexpectedNull when it is read.
     */
    override fun fromJson(reader: JsonReader): Agent {
        reader.beginObject()
        var agentId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> agentId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("agentId", "agent_id", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Agent(
            agentId ?: throw Util.missingProperty("agentId", "agent_id", reader)
        )
    }

    /**
     * Writes exactly one key, agent_id. A null Agent throws NullPointerException rather than
     * producing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Agent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("agent_id")
        stringAdapter.toJson(writer, value_.agentId)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.generatedAdapterName(60, "WsEventDto.DeliverMessage.Sender.Agent")
}
