/*
 * Turns a Required rule into a JSON object with the single key "errorMessage", and turns such an
 * object back into a Required. fromJson loops over the keys and takes only "errorMessage",
 * skipping everything else. After endObject it demands that the key was present. toJson writes
 * just that key.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.Required
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Validation_RequiredJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Required>() {
    /**
     * With only one name listed, selectName returns 0 for "errorMessage" and -1 for every other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorMessage")

    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "errorMessage")

    public override fun fromJson(reader: JsonReader): Required? {
        var errorMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null errorMessage throws at once, while a missing one is reported only after
                // the object ends.
                0 -> errorMessage = errorMessageAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("errorMessage", "errorMessage", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} and {"other":1} both reach this point with errorMessage still null, so both fail as a
        // missing property.
        return Required(
            errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage",
                reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: Required?) {
        // Non-null values only; use nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorMessage")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.endObject()
    }

    public override fun toString(): String =
        NameLabels.adapterLabel(87, "WsEventDto.DeliverMessage.Payload.FormRequest.Validation.Required")
}
