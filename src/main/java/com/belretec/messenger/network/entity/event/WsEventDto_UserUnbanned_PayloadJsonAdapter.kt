/*
 * Converts the event payload to and from a JSON object holding one optional "timestamp" string,
 * skipping any other names and never failing over a missing timestamp.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


internal class WsEventDto_UserUnbanned_PayloadJsonAdapter(
    moshi: Moshi
) : JsonAdapter<`WsEventDto$UserUnbanned`.Payload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp")

    private val timestampAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): `WsEventDto$UserUnbanned`.Payload {
        reader.beginObject()
        var timestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so a JSON null and an absent key both leave
                // timestamp null, and a repeated key keeps the last value read.
                0 -> timestamp = timestampAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return `WsEventDto$UserUnbanned`.Payload(
            timestamp = timestamp
        )
    }

    /**
     * A null payload is rejected, but the "timestamp" name is always written and its value,
     * possibly null, is handed to the string adapter as is.
     */
    override fun toJson(writer: JsonWriter, `value`: `WsEventDto$UserUnbanned`.Payload?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, `value`.timestamp)
        writer.endObject()
    }

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("WsEventDto.UserUnbanned.Payload").append(')')
    }
}
