/*
 * Maps a PreSubmit Button between JSON and its Kotlin value. fromJson collects "label" and
 * "action" in any order, skips other names, and builds the Button only after the object closes.
 * toJson writes label and then action. Both fields are required, so a null or missing value raises
 * one of Moshi's data errors.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.belretec.messenger.support.StringBuilders
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_PreSubmit_ButtonJsonAdapter(moshi: Moshi) :
    JsonAdapter<FormRequest.PreSubmit.Button>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")

  /**
   * Action values are parsed and written entirely by whatever adapter Moshi supplies for that
   * type.
   */
  private val actionAdapter: JsonAdapter<Action> = moshi.adapter(Action::class.java, emptySet(), "action")

  public override fun toString(): String =
      StringBuilders.build(84, "WsEventDto.DeliverMessage.Payload.FormRequest.PreSubmit.Button")

  public override fun fromJson(reader: JsonReader): FormRequest.PreSubmit.Button? {
    var label: String? = null
    var action: Action? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Repeated keys overwrite earlier ones, so {"label":"A","label":"B",...} yields the label
        // "B".
        0 -> label = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("label", "label", reader)
        1 -> action = actionAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("action", "action", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in argument order, so an object that lacks both fields reports the missing
    // "label" first.
    return FormRequest.PreSubmit.Button(
        label= label ?: throw Util.missingProperty("label", "label", reader),
        action= action ?: throw Util.missingProperty("action", "action", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: FormRequest.PreSubmit.Button?) {
    if (value_ === null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("action")
    actionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}
