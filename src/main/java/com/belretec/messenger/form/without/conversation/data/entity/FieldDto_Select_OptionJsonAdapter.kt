/*
 * Converts between a JSON object with the string keys label and value and a Select.Option, using
 * one non-null String adapter for both. fromJson requires both keys with non-null values and skips
 * any other key. toJson writes label, then value.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FieldDto_Select_OptionJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    val options: JsonReader.Options
    /**
     * Also used for value, because both keys are plain strings.
     */
    val labelAdapter: JsonAdapter<String?>

    init {
        this.options = JsonReader.Options.of("label", "value")
        this.labelAdapter = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "label")
    }

    /**
     * Example: {"label":"Yes","value":"y","extra":true} skips extra and returns
     * Select.Option("Yes","y"). {"label":"Yes"} gets through the loop but fails after endObject
     * because value is missing.
     */
    override fun fromJson(reader: JsonReader): Any? {
        reader.beginObject()
        var str: String? = null
        var str2: String? = null
        while (reader.hasNext()) {
            val v = reader.selectName(this.options)
            // -1 means the name matches neither label nor value.
            if (v == -1) {
                reader.skipName()
                reader.skipValue()
            } else if (v == 0) {
                str = this.labelAdapter.fromJson(reader) as String?
                if (str == null) {
                    throw Util.unexpectedNull("label", "label", reader)
                }
            } else if (v == 1) {
                // An explicit null for value fails here, separately from the absent-key check
                // after the loop.
                str2 = this.labelAdapter.fromJson(reader) as String?
                if (str2 == null) {
                    throw Util.unexpectedNull("value__", "value", reader)
                }
            }
        }
        reader.endObject()
        // label is checked before value, so an empty object reports label as missing.
        if (str == null) {
            throw Util.missingProperty("label", "label", reader)
        } else if (str2 != null) {
            return Select.Option(str, str2)
        } else {
            throw Util.missingProperty("value__", "value", reader)
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        val option = value as Select.Option?
        if (option == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        this.labelAdapter.toJson(writer, option.label)
        writer.name("value")
        this.labelAdapter.toJson(writer, option.value)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.adapterLabel(44, "FieldDto.Select.Option")
    }
}
