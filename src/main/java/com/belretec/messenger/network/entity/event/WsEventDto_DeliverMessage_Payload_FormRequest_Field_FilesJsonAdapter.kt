/*
 * Reads and writes a Files value as a JSON object through Moshi, with the same four base names as
 * the other field types plus three optional texts. fromJson loops once over the object, picks a
 * branch by option index, stores each value in a local and builds the Files value only after
 * endObject, when the required fields are checked. toJson writes all seven names in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Field_FilesJsonAdapter(moshi: Moshi) :
        JsonAdapter<Files>() {
    /**
     * The position of each name here is the branch number in fromJson, 0 for key through 6 for
     * addFileLabel; adding a name means adding a branch with the matching index.
     */
    @JvmField
    val options: JsonReader.Options =
            JsonReader.Options.of("key", "placeholder", "label", "validations", "description",
                    "uploadFailedWarning", "addFileLabel")

    @JvmField
    val keyAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "key")

    // Shared by every nullable string property.
    @JvmField
    val placeholderAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(
                    String::class.java,
                    emptySet(),
                    "placeholder"
            )

    @JvmField
    val validationsAdapter: JsonAdapter<List<FormValidation>> =
            moshi.adapter<List<FormValidation>>(
                    Types.newParameterizedType(
                            List::class.java,
                            FormValidation::class.java
                    ), emptySet(), "validations"
            )

    /**
     * Capacity 79 equals the final length: 21 for the prefix, 57 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(79) {
        append("GeneratedJsonAdapter(")
        append("WsEventDto.DeliverMessage.Payload.FormRequest.Field.Files")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Files {
        var key: String? = null
        var placeholder: String? = null
        var label: String? = null
        var validations: List<FormValidation>? = null
        var description: String? = null
        var uploadFailedWarning: String? = null
        var addFileLabel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null key throws a JsonDataException straight away; if the key appears twice,
                // the last value wins.
                0 -> key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> placeholder = placeholderAdapter.fromJson(reader)
                2 -> label = placeholderAdapter.fromJson(reader)
                3 -> validations = validationsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("validations", "validations", reader)
                // The three extra texts go through the same nullable string adapter as placeholder
                // and label, so an absent name and an explicit null both leave the value null.
                4 -> description = placeholderAdapter.fromJson(reader)
                5 -> uploadFailedWarning = placeholderAdapter.fromJson(reader)
                6 -> addFileLabel = placeholderAdapter.fromJson(reader)
                -1 -> {
                    // Names outside the option table are skipped along with their values, however
                    // deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only key and validations are required here; a missing one throws a JsonDataException
        // naming it, while the five optional texts pass through as read.
        return Files(
                key = key ?: throw Util.missingProperty("key", "key", reader),
                placeholder = placeholder,
                label = label,
                validations = validations ?: throw Util.missingProperty("validations", "validations", reader),
                description = description,
                uploadFailedWarning = uploadFailedWarning,
                addFileLabel = addFileLabel
        )
    }

    override fun toJson(
            writer: JsonWriter,
            value: Files?
    ) {
        // A null Files value is rejected; writing null needs the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null, and whether such a null actually
        // shows up in the output depends on the writer's null-serialization setting.
        writer.beginObject()
        writer.name("key")
        keyAdapter.toJson(writer, value.key)
        writer.name("placeholder")
        placeholderAdapter.toJson(writer, value.placeholder)
        writer.name("label")
        placeholderAdapter.toJson(writer, value.label)
        writer.name("validations")
        validationsAdapter.toJson(writer, value.validations)
        writer.name("description")
        placeholderAdapter.toJson(writer, value.description)
        writer.name("uploadFailedWarning")
        placeholderAdapter.toJson(writer, value.uploadFailedWarning)
        writer.name("addFileLabel")
        placeholderAdapter.toJson(writer, value.addFileLabel)
        writer.endObject()
    }
}
