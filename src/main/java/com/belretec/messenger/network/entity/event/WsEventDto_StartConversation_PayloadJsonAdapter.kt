/*
 * Converts the start-conversation payload between JSON and the Payload type by reading the keys in
 * any order into locals and building the object only after the whole JSON object is consumed. One
 * nullable string adapter serves both "subject" and "timestamp", and toJson always writes origin,
 * subject, timestamp in that order.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util


/**
 * Maps the start-conversation payload. "origin" must be present and non-null, while "subject" and
 * "timestamp" may be null or absent.
 */
internal class WsEventDto_StartConversation_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<`WsEventDto$StartConversation`.Payload>() {
    /**
     * selectName returns each key's position here (0 origin, 1 subject, 2 timestamp), so
     * reordering this list must be mirrored in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("origin", "subject", "timestamp")
    private val originAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "origin")
    private val languageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "language")

    override fun fromJson(reader: JsonReader): `WsEventDto$StartConversation`.Payload {
        var result_origin: String? = null
        var result_language: String? = null
        var result_timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null "origin" fails right away; a repeated key just overwrites the
                // earlier value.
                0 -> result_origin = originAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin", "origin", reader)
                1 -> result_language = languageAdapter.fromJson(reader)
                // Keys not in options give -1 and are skipped together with their values, so extra
                // fields don't break parsing.
                2 -> result_timestamp = languageAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Only an absent "origin" can fail here; absent "subject" or "timestamp" stay null.
        return `WsEventDto$StartConversation`.Payload(
            origin = result_origin ?: throw Util.missingProperty("origin", "origin", reader),
            subject = result_language,
            timestamp = result_timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value: `WsEventDto$StartConversation`.Payload?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("origin")
        originAdapter.toJson(writer, value.origin)
        writer.name("subject")
        languageAdapter.toJson(writer, value.subject)
        writer.name("timestamp")
        languageAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "WsEventDto.StartConversation.Payload" + ")")
}
