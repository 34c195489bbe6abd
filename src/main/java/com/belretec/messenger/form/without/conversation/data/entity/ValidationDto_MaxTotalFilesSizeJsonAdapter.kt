/*
 * Maps ValidationDto.MaxTotalFilesSize to and from a JSON object with "type" and "limit" keys. The
 * constructor resolves one delegate adapter per field from the given Moshi instance. fromJson and
 * toJson then send each field's value through that delegate, so the JSON form of a ValidationType
 * depends on whichever adapter Moshi supplies for it.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.ValidationType

class ValidationDto_MaxTotalFilesSizeJsonAdapter(
  moshi: Moshi
) :
    JsonAdapter<ValidationDto.MaxTotalFilesSize>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "limit")

  /**
   * The lookup runs once per adapter instance, at construction, not on each call.
   */
  private val typeAdapter: JsonAdapter<ValidationType> = moshi.adapter(
      ValidationType::class.java,
      emptySet(), "type")

  private val limitAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "limit")

  override fun fromJson(reader: JsonReader): ValidationDto.MaxTotalFilesSize {
    var type: ValidationType? = null
    var limit: Long? = null
    reader.beginObject()
    // An empty object {} never enters this loop and then fails at the missingProperty check for
    // "type".
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
    // "type" is checked before "limit", so an object that lacks both reports "type".
    return ValidationDto.MaxTotalFilesSize(
        type = type ?: throw missingProperty("type", "type", reader),
        limit = limit ?: throw missingProperty("limit", "limit", reader)
        )
  }

  /**
   * The output always has "type" first and then "limit", whatever key order was read.
   */
  override fun toJson(writer: JsonWriter, value_: ValidationDto.MaxTotalFilesSize?) {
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
   * 53 is 21 for the prefix, 31 for "ValidationDto.MaxTotalFilesSize" and 1 for ')'.
   */
  override fun toString(): String = buildString(53) {
    append("GeneratedJsonAdapter(").append("ValidationDto.MaxTotalFilesSize").append(')')
  }
}
