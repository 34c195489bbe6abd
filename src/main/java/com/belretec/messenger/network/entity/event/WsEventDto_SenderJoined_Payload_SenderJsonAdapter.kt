package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.EmptySet
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Converts the sender object with a required "id" and optional "name" and "subtype". Unknown names
 * are skipped, and repeated names keep the last value.
 */
internal class WsEventDto_SenderJoined_Payload_SenderJsonAdapter(moshi: Moshi) : JsonAdapter<SenderJoined.Payload.Sender>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "subtype")

    /**
     * Declared nullable, yet a JSON null for "id" is still rejected in fromJson, so "id" must be a
     * non-null string.
     */
    @JvmField
    val idAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, EmptySet.INSTANCE, "id"
    )

    /**
     * Serves both "name" and "subtype", and a JSON null passes through as Kotlin null.
     */
    @JvmField
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, EmptySet.INSTANCE, "type"
    )

    override fun fromJson(reader: JsonReader): SenderJoined.Payload.Sender? {
        reader.beginObject()
        var id: String? = null
        var type: String? = null
        var subtype: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                }

                1 -> {
                    type = stringAdapter.fromJson(reader)
                }

                2 -> {
                    subtype = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // An absent "name" or "subtype" becomes null. An absent "id" throws, but only once the
        // object has been fully read.
        return SenderJoined.Payload.Sender(
            id ?: throw Util.missingProperty("id", "id", reader),
            type,
            subtype
        )
    }

    override fun toJson(writer: JsonWriter, value_: SenderJoined.Payload.Sender?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("subtype")
        stringAdapter.toJson(writer, value_.subtype)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.label(60, "WsEventDto.SenderJoined.Payload.Sender")
    }
}
