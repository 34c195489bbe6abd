/*
 * Converts a PreSubmit Confirmation, which is a question string plus a list of Buttons, to and
 * from JSON. The list adapter is built from a parameterized List<Button> type, so Moshi decodes
 * each element through the Button adapter. Reading loops over names, skips unknown ones, and then
 * requires both fields. Writing emits question and then buttons.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.belretec.messenger.support.StringBuilders
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_PreSubmit_ConfirmationJsonAdapter(moshi: Moshi)
    : JsonAdapter<FormRequest.PreSubmit.Confirmation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("question", "buttons")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "question")

  /**
   * Types.newParameterizedType keeps the element type at runtime, which a plain List class would
   * lose. As a result, the elements are decoded as Buttons rather than as generic maps.
   */
  private val listOfButtonAdapter: JsonAdapter<List<FormRequest.PreSubmit.Button>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      FormRequest.PreSubmit.Button::class.java), emptySet(), "buttons")

  public override fun toString(): String =
      StringBuilders.build(90, "WsEventDto.DeliverMessage.Payload.FormRequest.PreSubmit.Confirmation")

  public override fun fromJson(reader: JsonReader):
      FormRequest.PreSubmit.Confirmation? {
    var question: String? = null
    var buttons: List<FormRequest.PreSubmit.Button>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> question = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("question", "question", reader)
        // An empty array is accepted and gives an empty list. Only a JSON null or a missing key is
        // rejected.
        1 -> buttons = listOfButtonAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("buttons", "buttons", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"question":"Sure?","buttons":[]} yields a Confirmation with no buttons.
    return FormRequest.PreSubmit.Confirmation(
        question= question ?: throw Util.missingProperty("question", "question", reader),
        buttons= buttons ?: throw Util.missingProperty("buttons", "buttons", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: FormRequest.PreSubmit.Confirmation?) {
    if (value_ === null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("question")
    stringAdapter.toJson(writer, value_.question)
    writer.name("buttons")
    listOfButtonAdapter.toJson(writer, value_.buttons)
    writer.endObject()
  }
}
