/*
 * Converts a MaxTextSize rule to and from a JSON object with the keys "errorMessage" and "limit",
 * using Moshi. fromJson reads the object in one pass and keeps each field in a nullable local. It
 * builds the value only after endObject, so a key that is missing fails with a message naming that
 * field. toJson writes the same two keys back in a fixed order. Both directions hand the field
 * values to adapters taken from the Moshi instance at construction.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.MaxTextSize
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Validation_MaxTextSizeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MaxTextSize>() {
    /**
     * The key order sets the indices that selectName returns: 0 for "errorMessage", 1 for "limit"
     * and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorMessage", "limit")

    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "errorMessage")

    /**
     * Long has a primitive class, so the !! cannot fail, and the limit is read as a plain JSON
     * integer.
     */
    private val limitAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, setOf(),
        "limit")

    public override fun fromJson(reader: JsonReader): MaxTextSize? {
        var errorMessage: String? = null
        var limit: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the earlier value:
            // {"limit":1,"limit":2,"errorMessage":"x"} ends with a limit of 2.
            when (reader.selectName(options)) {
                0 -> errorMessage = errorMessageAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("errorMessage", "errorMessage", reader)
                1 -> limit = limitAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("limit", "limit", reader)
                -1 -> {
                    // Unknown keys are consumed name and value together, so later keys are still
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MaxTextSize(
            errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage",
                reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MaxTextSize?) {
        if (value_ == null) {
            // Callers that need to write null must wrap this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorMessage")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.name("limit")
        limitAdapter.toJson(writer, value_.limit)
        writer.endObject()
    }

    public override fun toString(): String =
        NameLabels.adapterLabel(90, "WsEventDto.DeliverMessage.Payload.FormRequest.Validation.MaxTextSize")
}
