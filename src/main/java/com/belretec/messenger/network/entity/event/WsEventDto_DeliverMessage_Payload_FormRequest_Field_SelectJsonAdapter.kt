/*
 * Reads and writes a Select value as a JSON object through Moshi: the four base field names plus a
 * required list of option strings. fromJson routes each name by its index in the option table to a
 * delegate adapter, then checks that key, validations and options were all present. toJson writes
 * the five names in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Field_SelectJsonAdapter(moshi: Moshi) :
        JsonAdapter<Select>() {
    /**
     * This field and the local list in fromJson share the name options; the index of each entry
     * here is the branch number used there, with options itself at 4.
     */
    @JvmField
    val options: JsonReader.Options =
            JsonReader.Options.of("key", "placeholder", "label", "validations", "options")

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
     * Decodes the options entry as a list of strings and is built once per adapter instance from
     * the given Moshi.
     */
    @JvmField
    val optionsAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(
                    Types.newParameterizedType(
                            List::class.java,
                            String::class.java
                    ), emptySet(), "options"
            )

    /**
     * Capacity 80 is the exact result length: 21 for the prefix, 58 for the type name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(80) {
        append("GeneratedJsonAdapter(")
        append("WsEventDto.DeliverMessage.Payload.FormRequest.Field.Select")
        append(')')
    }

    override fun fromJson(reader: JsonReader): Select {
        // Each local stays null until its name is read, so null after the loop means the name
        // never appeared.
        var key: String? = null
        var placeholder: String? = null
        var label: String? = null
        var validations: List<FormValidation>? = null
        var options: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // this.options is required because the local variable options shadows the field;
            // without the prefix the list of strings would be passed to selectName and the code
            // would not compile.
            when (reader.selectName(this.options)) {
                0 -> key = keyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                1 -> placeholder = placeholderAdapter.fromJson(reader)
                2 -> label = placeholderAdapter.fromJson(reader)
                3 -> validations = validationsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("validations", "validations", reader)
                // A JSON null for options throws at once, with options_ as the property name and
                // options as the JSON name in the message.
                4 -> options = optionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                        "options", reader)
                -1 -> {
                    // Unknown names and their values are skipped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // key, validations and options are all required, so any one of them missing throws a
        // JsonDataException; placeholder and label may remain null.
        return Select(
                key = key ?: throw Util.missingProperty("key", "key", reader),
                placeholder = placeholder,
                label = label,
                validations = validations ?: throw Util.missingProperty("validations", "validations", reader),
                `options` = options ?: throw Util.missingProperty("options_", "options", reader)
        )
    }

    override fun toJson(
            writer: JsonWriter,
            value: Select?
    ) {
        // Null input throws; wrap the adapter with nullSafe() to write null.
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
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.endObject()
    }
}
