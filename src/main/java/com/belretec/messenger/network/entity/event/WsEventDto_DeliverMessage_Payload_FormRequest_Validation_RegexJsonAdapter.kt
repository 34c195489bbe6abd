/*
 * Moves a Regex rule between Kotlin and a JSON object holding "errorMessage" and "value", both
 * strings. Parsing fills two nullable locals while it walks the keys and ignores unknown ones. It
 * then builds the Regex, throwing if either key never appeared. Serialising writes both keys in a
 * fixed order. Both fields go through one shared String adapter.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.Regex
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Serializes Regex. Its pattern is held in the Kotlin property value under the JSON key
 * "value".
 */
internal class WsEventDto_DeliverMessage_Payload_FormRequest_Validation_RegexJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Regex>() {
    private val options: JsonReader.Options = JsonReader.Options.of("errorMessage", "value")

    /**
     * Both fields are Strings, so this one adapter serves both keys.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "errorMessage")

    public override fun fromJson(reader: JsonReader): Regex? {
        var errorMessage: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> errorMessage = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("errorMessage", "errorMessage", reader)
                // The local is named value_ rather than value, but it maps to the JSON key "value"
                // and to the constructor parameter value.
                1 -> value_ = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("value", "value", reader)
                -1 -> {
                    // Skipping both the name and its value keeps the reader aligned on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Regex(
            errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage",
                reader),
            value = value_ ?: throw Util.missingProperty("value", "value", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Regex?) {
        // Writing a null Regex is refused; nullSafe() is needed for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorMessage")
        stringAdapter.toJson(writer, value_.errorMessage)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    public override fun toString(): String =
        NameLabels.adapterLabel(84, "WsEventDto.DeliverMessage.Payload.FormRequest.Validation.Regex")
}
