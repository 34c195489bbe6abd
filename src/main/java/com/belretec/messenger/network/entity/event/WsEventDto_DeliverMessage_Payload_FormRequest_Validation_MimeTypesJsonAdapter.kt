/*
 * Reads and writes a MimeTypes rule as a JSON object whose "errorMessage" is a string and whose
 * "validMimeTypes" is an array of strings. fromJson loops over the object's keys, stores each
 * recognised value, skips the rest and checks after endObject that both were seen. A missing key
 * throws with the field's name. toJson writes errorMessage before validMimeTypes. The list is
 * handled by a parameterized List<String> adapter that Moshi builds from the element type, so the
 * array shape is enforced by that delegate rather than here.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.MimeTypes
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Validation_MimeTypesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MimeTypes>() {
    /**
     * The position of each name sets the index that selectName returns: 0 for "errorMessage" and 1
     * for "validMimeTypes".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errorMessage", "validMimeTypes")

    private val errorMessageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
        "errorMessage")

    /**
     * The parameterized type asks Moshi for a collection adapter over String elements, so a JSON
     * value that is not an array fails inside this delegate.
     */
    private val validMimeTypesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf(),
        "validMimeTypes")

    public override fun fromJson(reader: JsonReader): MimeTypes? {
        var errorMessage: String? = null
        var validMimeTypes: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> errorMessage = errorMessageAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("errorMessage", "errorMessage", reader)
                // Only a null for the whole array is rejected here; an empty array [] passes and
                // yields an empty list.
                1 -> validMimeTypes = validMimeTypesAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("validMimeTypes", "validMimeTypes", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // validMimeTypes is checked after errorMessage, so an object lacking both keys reports
        // errorMessage as missing.
        return MimeTypes(
            errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage",
                reader),
            validMimeTypes = validMimeTypes ?: throw Util.missingProperty("validMimeTypes",
                "validMimeTypes", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MimeTypes?) {
        if (value_ == null) {
            // To serialize a nullable MimeTypes, wrap this adapter in nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errorMessage")
        errorMessageAdapter.toJson(writer, value_.errorMessage)
        writer.name("validMimeTypes")
        // The list is written as a JSON array in the list's own order.
        validMimeTypesAdapter.toJson(writer, value_.validMimeTypes)
        writer.endObject()
    }

    public override fun toString(): String =
        NameLabels.adapterLabel(88, "WsEventDto.DeliverMessage.Payload.FormRequest.Validation.MimeTypes")
}
