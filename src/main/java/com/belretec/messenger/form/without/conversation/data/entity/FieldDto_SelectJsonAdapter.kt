/*
 * Converts between JSON objects and Select values with Moshi, covering fieldId, placeholder,
 * label, validations and a list of options. fromJson walks the object key by key, matches each
 * name by index against the table built in init, and hands each value to a child adapter. That
 * includes a list adapter whose elements Moshi resolves as Select.Option. fieldId, validations and
 * options must be present and non-null, while placeholder and label may be null or absent. toJson
 * writes the same five keys in table order.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.FieldValidation
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FieldDto_SelectJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    /**
     * Name table for selectName, whose positions 0 to 4 are the when cases in fromJson, so the two
     * must change together. It is separate from optionsAdapter, which reads the JSON key named
     * options.
     */
    val options: JsonReader.Options
    val fieldIdAdapter: JsonAdapter<String?>
    val placeholderAdapter: JsonAdapter<String?>
    val validationsAdapter: JsonAdapter<List<FieldValidation>>
    val optionsAdapter: JsonAdapter<List<Select.Option>>

    init {
        val emptySet: Set<Annotation> = CollectionsHolder.EMPTY_SET
        val js: JsonReader.Options = JsonReader.Options.of("fieldId", "placeholder", "label", "validations", "options")
        this.options = js
        this.fieldIdAdapter = moshi.adapter(String::class.java, emptySet, "fieldId")
        this.placeholderAdapter = moshi.adapter(String::class.java, emptySet, "placeholder")
        this.validationsAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, FieldValidation::class.java), emptySet, "validations")
        // Select.Option is supplied as the element type of a parameterized List, so Moshi looks up
        // an adapter for each option object.
        this.optionsAdapter = moshi.adapter(
            Types.newParameterizedType(List::class.java, Select.Option::class.java), emptySet, "options")
    }

    /**
     * Known keys overwrite their locals, so a repeated key keeps its last value, and unknown keys
     * are skipped. Example: {"fieldId":"f","validations":[],"options":[{"label":"A","value":"a"}]}
     * yields Select("f", null, null, [], [Option("A","a")]).
     */
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var str: String? = null
        var str2: String? = null
        var str3: String? = null
        var list: List<FieldValidation>? = null
        var list2: List<Select.Option>? = null
        while (reader.hasNext()) {
            val v: Int = reader.selectName(this.options)
            // selectName returns -1 for names outside the table. The else branch then skips both
            // the name and its value.
            if (v != -1) {
                when (v) {
                    0 -> {
                        str = this.fieldIdAdapter.fromJson(reader) as String?
                        if (str == null) {
                            throw Util.unexpectedNull("fieldId", "fieldId", reader)
                        }
                    }
                    1 -> {
                        // placeholder and label share one nullable adapter. A JSON null or an
                        // absent key leaves them null.
                        str2 = this.placeholderAdapter.fromJson(reader) as String?
                    }
                    2 -> {
                        str3 = this.placeholderAdapter.fromJson(reader) as String?
                    }
                    3 -> {
                        list = this.validationsAdapter.fromJson(reader) as List<FieldValidation>?
                        if (list == null) {
                            throw Util.unexpectedNull("validations", "validations", reader)
                        }
                    }
                    4 -> {
                        // A JSON null for options fails immediately. An empty array is accepted
                        // and yields an empty list.
                        list2 = this.optionsAdapter.fromJson(reader) as List<Select.Option>?
                        if (list2 == null) {
                            throw Util.unexpectedNull("options_", "options", reader)
                        }
                    }
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Once the object is closed, missing required keys are reported in order: fieldId,
        // validations, then options. Only the first absent one is named.
        if (str == null) {
            throw Util.missingProperty("fieldId", "fieldId", reader)
        } else if (list == null) {
            throw Util.missingProperty("validations", "validations", reader)
        } else if (list2 != null) {
            return Select(str, str2, str3, list, list2)
        } else {
            throw Util.missingProperty("options_", "options", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // The cast runs before the null check, so an argument of another type fails with
        // ClassCastException rather than the NullPointerException below.
        val select = value as Select?
        if (select == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fieldId")
        this.fieldIdAdapter.toJson(writer, select.fieldId)
        writer.name("placeholder")
        this.placeholderAdapter.toJson(writer, select.placeholder)
        writer.name("label")
        this.placeholderAdapter.toJson(writer, select.label)
        writer.name("validations")
        this.validationsAdapter.toJson(writer, select.validations)
        writer.name("options")
        this.optionsAdapter.toJson(writer, select.options)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.adapterLabel(37, "FieldDto.Select")
    }
}
