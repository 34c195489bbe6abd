/*
 * Converts a text-field form entry between a JSON object and a TextField using Moshi. Reading
 * walks the object once and matches each name against the four option names. Each value goes to a
 * delegate adapter obtained from the supplied Moshi instance. Writing emits the same four names in
 * a fixed order. "key" and "validations" are required and must not be null, while "placeholder"
 * and "label" may be absent or null.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormValidation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.belretec.messenger.support.StringBuilders
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Field_TextFieldJsonAdapter(moshi: Moshi) :
    JsonAdapter<TextField>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "placeholder", "label", "validations")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "placeholder")

  private val listOfFormValidationAdapter: JsonAdapter<List<FormValidation>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FormValidation::class.java),
      emptySet(), "validations")

  public override fun toString(): String =
      StringBuilders.build(83, "WsEventDto.DeliverMessage.Payload.FormRequest.Field.TextField")

  public override fun fromJson(reader: JsonReader): TextField? {
    var key_: String? = null
    var placeholder: String? = null
    var label: String? = null
    var validations: List<FormValidation>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "key" throws at once and names the property. A repeated "key" overwrites
        // the earlier value, so the last one wins.
        0 -> key_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> placeholder = nullableStringAdapter.fromJson(reader)
        2 -> label = nullableStringAdapter.fromJson(reader)
        3 -> validations = listOfFormValidationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("validations", "validations", reader)
        -1 -> {
          // An unrecognised name gives -1, and both the name and its value are skipped so that the
          // loop resumes at the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required fields are found only after the whole object is consumed. {"key":"a"} fails
    // because validations is missing. {"key":"a","validations":[]} gives an empty list with a null
    // placeholder and label.
    return TextField(
        key= key_ ?: throw Util.missingProperty("key", "key", reader),
        placeholder= placeholder,
        label= label,
        validations= validations ?: throw Util.missingProperty("validations", "validations", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: TextField?) {
    if (value_ === null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("placeholder")
    // With serializeNulls off, which is Moshi's writer default, a null placeholder drops its name
    // as well, so the key is omitted rather than written as null.
    nullableStringAdapter.toJson(writer, value_.placeholder)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("validations")
    listOfFormValidationAdapter.toJson(writer, value_.validations)
    writer.endObject()
  }
}
