/*
 * Reads and writes a PreSubmit JSON object that holds one required "confirmation" object. The
 * nested object is handed to the Confirmation adapter obtained from Moshi. Unknown names are
 * skipped, and reading fails if "confirmation" is null or absent.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.belretec.messenger.support.StringBuilders
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_PreSubmitJsonAdapter(moshi: Moshi) :
    JsonAdapter<FormRequest.PreSubmit>() {
  private val options: JsonReader.Options = JsonReader.Options.of("confirmation")

  private val confirmationAdapter: JsonAdapter<FormRequest.PreSubmit.Confirmation>
      = moshi.adapter(FormRequest.PreSubmit.Confirmation::class.java,
      emptySet(), "confirmation")

  public override fun toString(): String =
      StringBuilders.build(77, "WsEventDto.DeliverMessage.Payload.FormRequest.PreSubmit")

  public override fun fromJson(reader: JsonReader): FormRequest.PreSubmit? {
    var confirmation: FormRequest.PreSubmit.Confirmation? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws here straight away and names the property, rather than waiting for
        // the missing-property check after the loop.
        0 -> confirmation = confirmationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("confirmation", "confirmation", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with confirmation still null, so it fails with a
    // missing-property error.
    return FormRequest.PreSubmit(
        confirmation= confirmation ?: throw Util.missingProperty("confirmation", "confirmation", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: FormRequest.PreSubmit?) {
    if (value_ === null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("confirmation")
    // The delegate writes the nested object, so its field layout comes from the Confirmation
    // adapter.
    confirmationAdapter.toJson(writer, value_.confirmation)
    writer.endObject()
  }
}
