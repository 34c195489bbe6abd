/*
 * Maps the user-banned payload, which holds only an optional "timestamp". fromJson skips every
 * other key, and toJson always emits the single "timestamp" key.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi


internal class WsEventDto_UserBanned_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<`WsEventDto$UserBanned`.Payload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp")
    private val timestampAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): `WsEventDto$UserBanned`.Payload {
        var result_timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null and an absent key both give null, so the result cannot tell them
                // apart.
                0 -> result_timestamp = timestampAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Nothing is required, so even an empty object {} yields a Payload with timestamp null.
        return `WsEventDto$UserBanned`.Payload(timestamp = result_timestamp)
    }

    override fun toJson(writer: JsonWriter, value: `WsEventDto$UserBanned`.Payload?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "WsEventDto.UserBanned.Payload" + ")")
}
