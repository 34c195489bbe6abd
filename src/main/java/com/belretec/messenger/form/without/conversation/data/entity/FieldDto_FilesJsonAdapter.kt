/*
 * Converts between JSON objects and Files values with Moshi, handling seven known keys in both
 * directions. The constructor builds the key table and the child adapters once. fromJson matches
 * each incoming name by its index in that table, sends the value through the matching adapter, and
 * builds Files only after the object is closed. fieldId and validations must be present and
 * non-null, while the five other keys are nullable strings that share a single adapter. toJson
 * writes all seven keys in the same order as the table.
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

class FieldDto_FilesJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    /**
     * Positions in this table are the case numbers in fromJson, because selectName returns the
     * index of the matched name. Reordering the names in init without reordering the when cases
     * would put values into the wrong locals.
     */
    val options: JsonReader.Options
    val fieldIdAdapter: JsonAdapter<String?>
    /**
     * Shared by every optional string key: placeholder, label, description, uploadFailedWarning
     * and addFileLabel. Null results from it are accepted, unlike the checked results of
     * fieldIdAdapter.
     */
    val placeholderAdapter: JsonAdapter<String?>
    val validationsAdapter: JsonAdapter<List<FieldValidation>>

    init {
        val js: JsonReader.Options = JsonReader.Options.of(
            "fieldId",
            "placeholder",
            "label",
            "validations",
            "description",
            "uploadFailedWarning",
            "addFileLabel"
        )
        this.options = js
        val emptySet: Set<Annotation> = CollectionsHolder.EMPTY_SET
        this.fieldIdAdapter = moshi.adapter(String::class.java, emptySet, "fieldId")
        this.placeholderAdapter = moshi.adapter(String::class.java, emptySet, "placeholder")
        // The List type is parameterized with FieldValidation at runtime so Moshi resolves an
        // adapter for the element type rather than a raw List.
        this.validationsAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, FieldValidation::class.java), emptySet, "validations")
    }

    /**
     * Each matched key overwrites its own local, so if a key repeats, the last value wins.
     * Example: {"fieldId":"a","validations":[],"x":1} matches indexes 0, 3 and -1, skips x, and
     * returns Files("a", null, null, [], null, null, null).
     */
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var str: String? = null
        var str2: String? = null
        var str3: String? = null
        var list: List<FieldValidation>? = null
        var str4: String? = null
        var str5: String? = null
        var str6: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    str = this.fieldIdAdapter.fromJson(reader) as String?
                    if (str == null) {
                        throw Util.unexpectedNull("fieldId", "fieldId", reader)
                    }
                }
                1 -> {
                    str2 = this.placeholderAdapter.fromJson(reader) as String?
                }
                2 -> {
                    str3 = this.placeholderAdapter.fromJson(reader) as String?
                }
                3 -> {
                    // An empty array is accepted and gives an empty list. Only a JSON null is
                    // rejected here.
                    list = this.validationsAdapter.fromJson(reader) as List<FieldValidation>?
                    if (list == null) {
                        throw Util.unexpectedNull("validations", "validations", reader)
                    }
                }
                4 -> {
                    str4 = this.placeholderAdapter.fromJson(reader) as String?
                }
                5 -> {
                    str5 = this.placeholderAdapter.fromJson(reader) as String?
                }
                6 -> {
                    str6 = this.placeholderAdapter.fromJson(reader) as String?
                }
            }
        }
        reader.endObject()
        // Required keys are checked after endObject in a fixed order, fieldId then validations, so
        // an object lacking both reports only fieldId.
        if (str == null) {
            throw Util.missingProperty("fieldId", "fieldId", reader)
        } else if (list != null) {
            return Files(str, str2, str3, list, str4, str5, str6)
        } else {
            throw Util.missingProperty("validations", "validations", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // An argument of another type fails this cast with ClassCastException. A null argument is
        // rejected below instead of being written.
        val files = value as Files?
        if (files == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fieldId")
        this.fieldIdAdapter.toJson(writer, files.fieldId)
        writer.name("placeholder")
        this.placeholderAdapter.toJson(writer, files.placeholder)
        writer.name("label")
        this.placeholderAdapter.toJson(writer, files.label)
        writer.name("validations")
        this.validationsAdapter.toJson(writer, files.validations)
        writer.name("description")
        this.placeholderAdapter.toJson(writer, files.description)
        writer.name("uploadFailedWarning")
        this.placeholderAdapter.toJson(writer, files.uploadFailedWarning)
        writer.name("addFileLabel")
        this.placeholderAdapter.toJson(writer, files.addFileLabel)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.adapterLabel(36, "FieldDto.Files")
    }
}
