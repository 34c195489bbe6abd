/*
 * Maps a MaxTotalFilesSize rule between Kotlin and a JSON object carrying "errorMessage" and
 * "limit", through Moshi. Reading collects both fields in any order, skips keys it does not know
 * and checks for absent fields only once the whole object is consumed. An explicit null for either
 * key fails at once instead. Writing emits the object with errorMessage first and limit second.
 * The delegate adapters are resolved once per instance and reused on every call.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.MaxTotalFilesSize
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Validation_MaxTotalFilesSizeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MaxTotalFilesSize>() {
    /**
     * Index 0 is "errorMessage", index 1 is "limit" and -1 means an unlisted name; the when
     * branches below rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorMessage", "limit")

    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "errorMessage")

    /**
     * Reads the limit as a primitive long, so a JSON string such as "10" is not accepted where a
     * number is expected.
     */
    private val limitAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, setOf(),
        "limit")

    public override fun fromJson(reader: JsonReader): MaxTotalFilesSize? {
        var errorMessage: String? = null
        var limit: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> errorMessage = errorMessageAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("errorMessage", "errorMessage", reader)
                // A literal null fails here, before the presence checks in the constructor call,
                // so {"limit":null} reports an unexpected null rather than a missing property.
                1 -> limit = limitAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("limit", "limit", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so if both keys are absent the error names
        // errorMessage.
        return MaxTotalFilesSize(
            errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage",
                reader),
            limit = limit ?: throw Util.missingProperty("limit", "limit", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MaxTotalFilesSize?) {
        // A null value is rejected outright rather than written as JSON null.
        if (value_ == null) {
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
        NameLabels.adapterLabel(96, "WsEventDto.DeliverMessage.Payload.FormRequest.Validation.MaxTotalFilesSize")
}
