/*
 * Converts ValidationDto.Regex to and from a JSON object with a "type" key and a "regex" string.
 * fromJson scans the object's keys, keeps values only for the two known names and builds the value
 * once the object closes. toJson writes both fields back out.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.ValidationType

class ValidationDto_RegexJsonAdapter(
  moshi: Moshi
) :
    JsonAdapter<ValidationDto.Regex>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "regex")

  private val typeAdapter: JsonAdapter<ValidationType> = moshi.adapter(
      ValidationType::class.java,
      emptySet(), "type")

  /**
   * The pattern is carried as a plain String. Nothing here compiles or checks it, so any string
   * passes through parsing unchanged.
   */
  private val regexAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "regex")

  override fun fromJson(reader: JsonReader): ValidationDto.Regex {
    var type: ValidationType? = null
    var regex: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        // An empty string "" is a non-null value and is kept. Only a JSON null throws
        // unexpectedNull.
        1 -> regex = regexAdapter.fromJson(reader) ?: throw unexpectedNull("regex", "regex",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required, so an object with only "regex" fails with missingProperty for
    // "type".
    return ValidationDto.Regex(
        type = type ?: throw missingProperty("type", "type", reader),
        regex = regex ?: throw missingProperty("regex", "regex", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ValidationDto.Regex?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("regex")
        regexAdapter.toJson(writer, value_.regex)
        writer.endObject()
    }

  /**
   * 41 is 21 for the prefix, 19 for "ValidationDto.Regex" and 1 for ')'.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ValidationDto.Regex").append(')')
  }
}
