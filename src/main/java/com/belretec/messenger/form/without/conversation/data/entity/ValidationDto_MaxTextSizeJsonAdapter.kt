/*
 * Reads and writes ValidationDto.MaxTextSize as a JSON object holding a "type" value and a numeric
 * "limit". Reading walks the object key by key, collects the two values into nullable locals and
 * checks that both are present after endObject. Writing emits the keys in a fixed order through
 * the same delegate adapters.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.ValidationType

class ValidationDto_MaxTextSizeJsonAdapter(
  moshi: Moshi
) :
    JsonAdapter<ValidationDto.MaxTextSize>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "limit")

  private val typeAdapter: JsonAdapter<ValidationType> = moshi.adapter(
      ValidationType::class.java,
      emptySet(), "type")

  private val limitAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "limit")

  override fun fromJson(reader: JsonReader): ValidationDto.MaxTextSize {
    var type: ValidationType? = null
    var limit: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        1 -> limit = limitAdapter.fromJson(reader) ?: throw unexpectedNull("limit", "limit",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key such as "extra":{"a":1} is dropped: skipName and skipValue consume the
          // name and its whole value, nested objects included, so the loop stays on the next key.
          reader.skipValue()
        }
      }
    }
    // The presence checks run only after the whole object is consumed, so a missing key is
    // reported whatever order the other keys came in.
    reader.endObject()
    return ValidationDto.MaxTextSize(
        type = type ?: throw missingProperty("type", "type", reader),
        limit = limit ?: throw missingProperty("limit", "limit", reader)
        )
  }

  /**
   * A null value is rejected with NullPointerException, so writing nullable values needs this
   * adapter wrapped with nullSafe(), as the message says.
   */
  override fun toJson(writer: JsonWriter, value_: ValidationDto.MaxTextSize?) {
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
   * 47 is 21 for the prefix, 25 for "ValidationDto.MaxTextSize" and 1 for ')'.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("ValidationDto.MaxTextSize").append(')')
  }
}
