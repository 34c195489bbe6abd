/*
 * Maps JSON objects to TextArea values and back through Moshi, handling fieldId, placeholder,
 * label and validations. Keys are matched by their index in the options table built in init, and
 * each value goes through its child adapter. The TextArea is constructed only after the whole
 * object has been read. fieldId and validations must be present and non-null. placeholder and
 * label may be absent or null and then stay null.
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

class FieldDto_TextAreaJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    /**
     * Indexes 0 to 3 here correspond to the v == 0..3 branches of fromJson. Reordering one without
     * the other assigns values to the wrong fields.
     */
    val options: JsonReader.Options
    val fieldIdAdapter: JsonAdapter<String?>
    /**
     * Serves both placeholder and label, which are nullable strings.
     */
    val placeholderAdapter: JsonAdapter<String?>
    val validationsAdapter: JsonAdapter<List<FieldValidation>>

    init {
        val js: JsonReader.Options = JsonReader.Options.of("fieldId", "placeholder", "label", "validations")
        this.options = js
        val emptySet: Set<Annotation> = CollectionsHolder.EMPTY_SET
        this.fieldIdAdapter = moshi.adapter(String::class.java, emptySet, "fieldId")
        this.placeholderAdapter = moshi.adapter(String::class.java, emptySet, "placeholder")
        this.validationsAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, FieldValidation::class.java), emptySet, "validations")
    }

    /**
     * The locals are declared in a different order from the constructor call. TextArea(str, str2,
     * str3, list) passes fieldId, placeholder, label, validations. Example:
     * {"fieldId":"t","label":"L","validations":[]} gives TextArea("t", null, "L", []).
     */
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var str: String? = null
        var list: List<FieldValidation>? = null
        var str2: String? = null
        var str3: String? = null
        while (reader.hasNext()) {
            val v: Int = reader.selectName(this.options)
            // Names outside the table give -1 and take the else branch, which skips both the name
            // and its value.
            if (v != -1) {
                if (v == 0) {
                    str = this.fieldIdAdapter.fromJson(reader) as String?
                    if (str == null) {
                        throw Util.unexpectedNull("fieldId", "fieldId", reader)
                    }
                } else if (v == 1) {
                    str2 = this.placeholderAdapter.fromJson(reader) as String?
                } else if (v == 2) {
                    str3 = this.placeholderAdapter.fromJson(reader) as String?
                } else if (v == 3) {
                    // A repeated validations key replaces the earlier list. A JSON null stops
                    // parsing at once.
                    list = this.validationsAdapter.fromJson(reader) as List<FieldValidation>?
                    if (list == null) {
                        throw Util.unexpectedNull("validations", "validations", reader)
                    }
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // fieldId is checked before validations, so an object missing both reports only fieldId.
        if (str == null) {
            throw Util.missingProperty("fieldId", "fieldId", reader)
        } else if (list != null) {
            return TextArea(str, str2, str3, list)
        } else {
            throw Util.missingProperty("validations", "validations", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // An argument of another type fails this cast with ClassCastException. A null argument is
        // rejected rather than written.
        val area = value as TextArea?
        if (area == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fieldId")
        this.fieldIdAdapter.toJson(writer, area.fieldId)
        writer.name("placeholder")
        this.placeholderAdapter.toJson(writer, area.placeholder)
        writer.name("label")
        this.placeholderAdapter.toJson(writer, area.label)
        writer.name("validations")
        this.validationsAdapter.toJson(writer, area.validations)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.adapterLabel(39, "FieldDto.TextArea")
    }
}
