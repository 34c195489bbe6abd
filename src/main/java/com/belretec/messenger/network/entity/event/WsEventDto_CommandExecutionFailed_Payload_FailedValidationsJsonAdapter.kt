/*
 * Converts one failed-validation entry between JSON and
 * WsEventDto.CommandExecutionFailed.Payload.FailedValidations using Moshi. fromJson reads the keys
 * in any order, matches each against options, and builds the value only after the whole object has
 * been consumed. toJson writes the three keys back in a fixed order. Both directions reuse the
 * String and FormValidation adapters taken from the Moshi instance at construction.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_CommandExecutionFailed_Payload_FailedValidationsJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.CommandExecutionFailed.Payload.FailedValidations>() {
    /**
     * The order here fixes the indexes that selectName returns: 0 is type, 1 is fieldId, 2 is
     * validation, and the when branches below depend on that.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "fieldId", "validation")

    /**
     * Shared by type and fieldId, since both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val validationAdapter: JsonAdapter<FormValidation> = moshi.adapter(FormValidation::class.java, emptySet(), "validation")

    override fun fromJson(reader: JsonReader): WsEventDto.CommandExecutionFailed.Payload.FailedValidations {
        var type: String? = null
        var fieldId: String? = null
        var validation: FormValidation? = null
        reader.beginObject()
        // A key that appears twice keeps the later value. An explicit JSON null for any of the
        // three keys throws at once instead of being stored.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> fieldId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldId", "fieldId",
                        reader)
                2 -> validation = validationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validation",
                        "validation", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three keys are required. If one is absent from the object, a missing-property error
        // is thrown here, checked in the order type, fieldId, validation.
        return WsEventDto.CommandExecutionFailed.Payload.FailedValidations(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                fieldId = fieldId ?: throw Util.missingProperty("fieldId", "fieldId", reader),
                validation = validation ?: throw Util.missingProperty("validation", "validation", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: WsEventDto.CommandExecutionFailed.Payload.FailedValidations?) {
        // Writing a null value is refused here, because every key below needs a non-null source
        // object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("fieldId")
        stringAdapter.toJson(writer, value.fieldId)
        writer.name("validation")
        validationAdapter.toJson(writer, value.validation)
        writer.endObject()
    }

    override fun toString(): String = NameLabels.adapterName(81, "WsEventDto.CommandExecutionFailed.Payload.FailedValidations")
}
