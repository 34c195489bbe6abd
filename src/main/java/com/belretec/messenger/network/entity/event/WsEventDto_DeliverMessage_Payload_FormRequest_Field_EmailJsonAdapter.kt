/*
 * Reads and writes an Email value as a JSON object through Moshi. fromJson matches each name
 * against one option table, hands the value to a delegate adapter built once from the given Moshi
 * instance, and checks the required fields after the object closes. toJson writes the same four
 * names in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Field_EmailJsonAdapter(moshi: Moshi) :
        JsonAdapter<Email>() {
    /**
     * selectName returns a name's position in this list, so this order must match the numbered
     * branches in fromJson; any name not listed yields -1.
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
     * The capacity 79 is the exact length of the result: 21 characters of prefix, 57 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(79) {
        append("GeneratedJsonAdapter(")
        append("WsEventDto.DeliverMessage.Payload.FormRequest.Field.Email")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Email {
        var key: String? = null
        var placeholder: String? = null
        var label: String? = null
        var validations: List<FormValidation>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for key throws a JsonDataException at once, while an
                // absent key is only caught after the loop; a repeated key overwrites the earlier
                // value.
                0 -> key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> placeholder = placeholderAdapter.fromJson(reader)
                2 -> label = placeholderAdapter.fromJson(reader)
                3 -> validations = validationsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("validations", "validations", reader)
                -1 -> {
                    // An unknown name is dropped together with its whole value, nested objects and
                    // arrays included, so extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Placeholder and label stay null when absent or null, but key and validations must both
        // have been read, or a JsonDataException names the missing one.
        return Email(
                key = key ?: throw Util.missingProperty("key", "key", reader),
                placeholder = placeholder,
                label = label,
                validations = validations ?: throw Util.missingProperty("validations", "validations", reader)
        )
    }

    override fun toJson(
            writer: JsonWriter,
            value: Email?
    ) {
        // Null input is refused here; callers that must write a null Email need the nullSafe()
        // wrapper around this adapter.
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
