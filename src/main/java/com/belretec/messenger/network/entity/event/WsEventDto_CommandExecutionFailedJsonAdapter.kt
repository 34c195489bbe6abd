/*
 * Converts a command-execution-failed event, an id plus a nested payload, between JSON and its
 * Kotlin object, handing the payload to the adapter Moshi returns for that type. Both fields are
 * required, so fromJson calls the constructor directly and needs no default mask. It reads the
 * object in one pass and validates only after endObject. toJson writes id, then payload.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_CommandExecutionFailedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WsEventDto.CommandExecutionFailed>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "id")

    private val payloadAdapter: JsonAdapter<WsEventDto.CommandExecutionFailed.Payload> =
        moshi.adapter(WsEventDto.CommandExecutionFailed.Payload::class.java, CollectionsHolder.EMPTY_SET, "payload")

    override fun fromJson(reader: JsonReader): WsEventDto.CommandExecutionFailed {
        var idValue: String? = null
        var payloadValue: WsEventDto.CommandExecutionFailed.Payload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys map by their position in options: 0 is id and 1 is payload. An unknown key
            // gives -1 and is skipped with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                // A null id or a null payload fails at once inside the loop, before the rest of
                // the object is read.
                0 -> idValue = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 ->
                    payloadValue =
                        payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
                else -> {}
            }
        }
        reader.endObject()

        // Absent keys are detected only here; if both are missing, the error names id, because id
        // is checked first.
        return WsEventDto.CommandExecutionFailed(
            id = idValue ?: throw Util.missingProperty("id", "id", reader),
            payload = payloadValue ?: throw Util.missingProperty("payload", "payload", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WsEventDto.CommandExecutionFailed?,
    ) {
        // The adapter rejects null itself, so callers that may pass null must use the nullSafe()
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)

        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.label(
            55,
            "WsEventDto.CommandExecutionFailed",
        )
}
