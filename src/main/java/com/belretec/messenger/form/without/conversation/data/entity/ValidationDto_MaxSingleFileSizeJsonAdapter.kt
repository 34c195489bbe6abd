/*
 * Converts a ValidationDto.MaxSingleFileSize to and from a JSON object with a "type" key and a
 * "limit" key. fromJson matches each key against options and hands its value to that field's
 * adapter, building the object only after the closing brace is read. toJson writes the two keys
 * back through the same adapters.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.ValidationType

class ValidationDto_MaxSingleFileSizeJsonAdapter(
  moshi: Moshi
) :
    JsonAdapter<ValidationDto.MaxSingleFileSize>() {
  /**
   * The order here sets the indices that the when in fromJson tests: "type" is 0 and "limit" is 1,
   * so reordering this list without changing the branches would swap the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "limit")

  private val typeAdapter: JsonAdapter<ValidationType> = moshi.adapter(
      ValidationType::class.java,
      emptySet(), "type")

  private val limitAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "limit")

  override fun fromJson(reader: JsonReader): ValidationDto.MaxSingleFileSize {
    var type: ValidationType? = null
    var limit: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so "limit":1 followed by "limit":2 ends
        // with limit 2. A JSON null fails at once with unexpectedNull, not later as a missing
        // property.
        0 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        1 -> limit = limitAdapter.fromJson(reader) ?: throw unexpectedNull("limit", "limit",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys may come in any order, but each must appear at least once, so an object holding only
    // "type" fails here with missingProperty for "limit".
    return ValidationDto.MaxSingleFileSize(
        type = type ?: throw missingProperty("type", "type", reader),
        limit = limit ?: throw missingProperty("limit", "limit", reader)
        )
  }

  override fun toJson(writer: JsonWriter, value_: ValidationDto.MaxSingleFileSize?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("limit")
        limitAdapter.toJson(writer, value_.limit)
        writer.endObject()
    }

  /**
   * Capacity 53 is the exact length: 21 characters of "GeneratedJsonAdapter(", 31 of the type name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
    append("GeneratedJsonAdapter(").append("ValidationDto.MaxSingleFileSize").append(')')
  }
}
