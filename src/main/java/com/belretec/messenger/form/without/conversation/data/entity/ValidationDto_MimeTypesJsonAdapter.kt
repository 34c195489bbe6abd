/*
 * Reads and writes ValidationDto.MimeTypes, whose JSON holds a "type" and a "validMimeTypes" array
 * of strings. Parsing collects both fields while scanning the object's keys and skips every other
 * key. It rejects a JSON null or a missing key for either field. Writing outputs the two keys in a
 * fixed order.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.ValidationType

class ValidationDto_MimeTypesJsonAdapter(
  moshi: Moshi
) :
    JsonAdapter<ValidationDto.MimeTypes>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "validMimeTypes")

  private val typeAdapter: JsonAdapter<ValidationType> = moshi.adapter(
      ValidationType::class.java,
      emptySet(), "type")

  /**
   * The adapter is built from the parameterized type List<String>, so Moshi knows the element type
   * and reads each entry as a String.
   */
  private val validMimeTypesAdapter: JsonAdapter<List<String>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "validMimeTypes")

  override fun fromJson(reader: JsonReader): ValidationDto.MimeTypes {
    var type: ValidationType? = null
    var validMimeTypes: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        // An empty array [] is accepted and gives an empty list. Only a JSON null for the whole
        // value throws here.
        1 -> validMimeTypes = validMimeTypesAdapter.fromJson(reader) ?: throw
            unexpectedNull("validMimeTypes", "validMimeTypes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ValidationDto.MimeTypes(
        type = type ?: throw missingProperty("type", "type", reader),
        validMimeTypes = validMimeTypes ?: throw missingProperty("validMimeTypes",
            "validMimeTypes", reader)
        )
  }

  /**
   * The list is written through the same List<String> adapter used for reading, after the "type"
   * key.
   */
  override fun toJson(writer: JsonWriter, value_: ValidationDto.MimeTypes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("validMimeTypes")
        validMimeTypesAdapter.toJson(writer, value_.validMimeTypes)
        writer.endObject()
    }

  /**
   * 45 is 21 for the prefix, 23 for "ValidationDto.MimeTypes" and 1 for ')'.
   */
  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("ValidationDto.MimeTypes").append(')')
  }
}
