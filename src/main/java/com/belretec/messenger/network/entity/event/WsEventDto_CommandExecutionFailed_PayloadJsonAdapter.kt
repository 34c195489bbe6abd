/*
 * Converts the payload of a command-execution-failed event between JSON and its Kotlin object; it
 * covers six keys, three of them required. Two string adapters separate the nullable text fields
 * from the required ones. A list adapter built from a parameterized type handles the failed
 * validations. fromJson gathers values into locals in one pass, then builds the payload after
 * endObject and throws for any required field that never appeared. toJson writes all six keys in
 * the options order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_CommandExecutionFailed_PayloadJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WsEventDto.CommandExecutionFailed.Payload>() {
    /**
     * A key's position in this list is the index that selectName returns. "failedValidations" is
     * matched exactly as written, in camel case, while the other keys use underscores.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "conversation_id",
            "error_code",
            "command_id",
            "timestamp",
            "kind",
            "failedValidations",
        )

    /**
     * Nullable; it is used for conversation_id and kind, which both accept JSON null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "conversationId")

    /**
     * Declared non-null; the callers below turn any null it returns into an error.
     */
    private val requiredStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "errorCode")

    /**
     * The parameterized List type makes Moshi look up the element adapter for FailedValidations;
     * the list itself may be null or absent.
     */
    private val failedValidationsAdapter: JsonAdapter<List<WsEventDto.CommandExecutionFailed.Payload.FailedValidations>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                WsEventDto.CommandExecutionFailed.Payload.FailedValidations::class.java,
            ),
            CollectionsHolder.EMPTY_SET,
            "failedValidations",
        )

    override fun fromJson(reader: JsonReader): WsEventDto.CommandExecutionFailed.Payload {
        var conversationIdValue: String? = null
        var errorCodeValue: String? = null
        var commandIdValue: String? = null
        var timestampValue: String? = null
        var kindValue: String? = null
        var failedValidationsValue: List<WsEventDto.CommandExecutionFailed.Payload.FailedValidations>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // There is no continue and no else here: an unknown key (-1) is skipped, any other
            // index just assigns its local, and then the loop checks hasNext again.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> conversationIdValue = stringAdapter.fromJson(reader)
                1 ->
                    errorCodeValue =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("errorCode", "error_code", reader)
                2 ->
                    commandIdValue =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("commandId", "command_id", reader)
                3 ->
                    timestampValue =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                4 -> kindValue = stringAdapter.fromJson(reader)
                // If a key repeats, the last value wins, as for every field in this loop.
                5 -> failedValidationsValue = failedValidationsAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // For example, {"error_code":"E","command_id":"c","timestamp":"t"} yields a payload whose
        // conversationId, kind and failedValidations are null. Removing error_code makes this step
        // throw a missing-property error, while "error_code":null has already thrown inside the
        // loop.
        return WsEventDto.CommandExecutionFailed.Payload(
            conversationId = conversationIdValue,
            errorCode =
                errorCodeValue
                    ?: throw Util.missingProperty("errorCode", "error_code", reader),
            commandId =
                commandIdValue
                    ?: throw Util.missingProperty("commandId", "command_id", reader),
            timestamp =
                timestampValue
                    ?: throw Util.missingProperty("timestamp", "timestamp", reader),
            kind = kindValue,
            failedValidations = failedValidationsValue,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WsEventDto.CommandExecutionFailed.Payload?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("conversation_id")
        stringAdapter.toJson(writer, value_.conversationId)

        writer.name("error_code")
        requiredStringAdapter.toJson(writer, value_.errorCode)

        writer.name("command_id")
        requiredStringAdapter.toJson(writer, value_.commandId)
        writer.name("timestamp")
        requiredStringAdapter.toJson(writer, value_.timestamp)
        writer.name("kind")
        stringAdapter.toJson(writer, value_.kind)
        writer.name("failedValidations")
        failedValidationsAdapter.toJson(writer, value_.failedValidations)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.label(
            63,
            "WsEventDto.CommandExecutionFailed.Payload",
        )
}
