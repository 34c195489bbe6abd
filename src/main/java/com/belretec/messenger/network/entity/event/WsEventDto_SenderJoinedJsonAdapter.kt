/*
 * Converts SenderJoined to and from a JSON object holding a string "id" and a nested "payload"
 * object, and hands each value to its own adapter taken from the Moshi instance. While reading,
 * fromJson uses a bit mask to record whether "id" was seen. If it was, the plain constructor is
 * called; otherwise the defaulting constructor is looked up once by reflection and cached in
 * constructorRef. "payload" has no default, so a missing "payload" throws once the object is
 * closed. toJson always writes both names, "id" first and then "payload".
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.EmptySet
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Maps SenderJoined to an object with "id" and "payload". Other names are skipped, and
 * a repeated name keeps its last value.
 */
internal class WsEventDto_SenderJoinedJsonAdapter(moshi: Moshi) : JsonAdapter<SenderJoined>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

    @JvmField
    val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, EmptySet.INSTANCE, "id"
    )

    @JvmField
    val payloadAdapter: JsonAdapter<SenderJoined.Payload> = moshi.adapter(
        SenderJoined.Payload::class.java, EmptySet.INSTANCE, "payload"
    )

    @Volatile
    @JvmField
    var constructorRef: Constructor<SenderJoined>? = null

    /**
     * Worked mask: {"id":"a","payload":{…}} clears bit 0 and leaves -2, so the plain constructor
     * runs. {"payload":{…}} leaves -1, so the reflective path passes a null id with bit 0 set.
     */
    override fun fromJson(reader: JsonReader): SenderJoined? {
        reader.beginObject()
        var id: String? = null
        var payload: SenderJoined.Payload? = null
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the position of the name in options, so "id" is 0 and "payload"
            // is 1. Any other name returns -1, and its value is skipped whole, nested objects
            // included.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id", "id", reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // Unlike "id", reading "payload" clears no mask bit because it has no default, and
                // a JSON null here throws at once.
                1 -> {
                    payload = payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "payload", "payload", reader
                    )
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly
        if (mask0 == 0xfffffffe.toInt()) {
            return SenderJoined(
                id as String,
                payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        }
        // Otherwise the synthetic constructor fills in defaults according to the mask
        val constructor = constructorRef ?: SenderJoined::class.java.getDeclaredConstructor(
            String::class.java,
            SenderJoined.Payload::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        return constructor.newInstance(
            id,
            payload ?: throw Util.missingProperty("payload", "payload", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: SenderJoined?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.label(45, "WsEventDto.SenderJoined")
    }
}
