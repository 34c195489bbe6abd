/*
 * Reads and writes a TextArea value as a JSON object through Moshi, with the same four names as
 * the Email field. fromJson collects values into locals while scanning the object once and builds
 * the TextArea only after the object is closed and the required fields are checked; toJson emits
 * the names in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Field_TextAreaJsonAdapter(moshi: Moshi) :
        JsonAdapter<TextArea>() {
    /**
     * selectName maps a name to its position in this list, 0 for key through 3 for validations,
     * and to -1 for anything else; the branches in fromJson rely on this order.
     */
    @JvmField
    val options: JsonReader.Options =
            JsonReader.Options.of("key", "placeholder", "label", "validations")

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
     * The capacity 82 is the exact length: 21 for the prefix, 60 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(82) {
        append("GeneratedJsonAdapter(")
        append("WsEventDto.DeliverMessage.Payload.FormRequest.Field.TextArea")
        append(')')
    }

    override fun fromJson(reader: JsonReader): TextArea {
        var key: String? = null
        var placeholder: String? = null
        var label: String? = null
        var validations: List<FormValidation>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for key fails immediately with a JsonDataException; a duplicate
                // key keeps the last value.
                0 -> key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> placeholder = placeholderAdapter.fromJson(reader)
                2 -> label = placeholderAdapter.fromJson(reader)
                // An explicit null for validations fails at once as well, whereas an empty list is
                // accepted.
                3 -> validations = validationsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("validations", "validations", reader)
                -1 -> {
                    // Unrecognised names are consumed with their full value so that the loop stays
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent key or validations throws a JsonDataException naming the property, while
        // placeholder and label default to null.
        return TextArea(
                key = key ?: throw Util.missingProperty("key", "key", reader),
                placeholder = placeholder,
                label = label,
                validations = validations ?: throw Util.missingProperty("validations", "validations", reader)
        )
    }

    override fun toJson(
            writer: JsonWriter,
            value: TextArea?
    ) {
        // A null TextArea cannot be written by this adapter; the nullSafe() wrapper handles that
        // case.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        keyAdapter.toJson(writer, value.key)
        writer.name("placeholder")
        placeholderAdapter.toJson(writer, value.placeholder)
        writer.name("label")
        placeholderAdapter.toJson(writer, value.label)
        writer.name("validations")
        validationsAdapter.toJson(writer, value.validations)
        writer.endObject()
    }
}
