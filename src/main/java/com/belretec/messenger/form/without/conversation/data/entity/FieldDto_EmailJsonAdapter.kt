/*
 * Converts an Email form field to and from a JSON object with the keys fieldId, placeholder, label
 * and validations. Reading matches each key to an index in options, fills a nullable local, and
 * builds the Email only after the object closes, so key order is free and unknown keys are
 * skipped. fieldId and validations must be present and non-null; placeholder and label may be
 * absent or null.
 */
package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.FieldValidation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [Email].
 */
public class FieldDto_EmailJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Email>() {
  /**
   * Positions here are the indexes the when in fromJson matches, so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fieldId", "placeholder", "label",
      "validations")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fieldId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "placeholder")

  private val listOfFieldValidationAdapter: JsonAdapter<List<FieldValidation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FieldValidation::class.java),
      emptySet(), "validations")

  public override fun fromJson(reader: JsonReader): Email {
    var fieldId: String? = null
    var placeholder: String? = null
    var label: String? = null
    var validations: List<FieldValidation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For {"fieldId":"a","validations":[],"x":1} the indexes are 0, 3 and -1, leaving
      // placeholder and label null; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        // An explicit null throws here, while an absent key is caught later by missingProperty.
        0 -> fieldId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldId",
            "fieldId", reader)
        1 -> placeholder = nullableStringAdapter.fromJson(reader)
        2 -> label = nullableStringAdapter.fromJson(reader)
        3 -> validations = listOfFieldValidationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("validations", "validations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace before the required properties are checked.
    reader.endObject()
    return Email(
        fieldId = fieldId ?: throw Util.missingProperty("fieldId", "fieldId", reader),
        placeholder = placeholder,
        label = label,
        validations = validations ?: throw Util.missingProperty("validations", "validations", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: Email?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fieldId")
    stringAdapter.toJson(writer, `value_`.fieldId)
    writer.name("placeholder")
    nullableStringAdapter.toJson(writer, `value_`.placeholder)
    writer.name("label")
    nullableStringAdapter.toJson(writer, `value_`.label)
    writer.name("validations")
    listOfFieldValidationAdapter.toJson(writer, `value_`.validations)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FieldDto.Email").append(')') }
}
