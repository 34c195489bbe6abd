/*
 * Converts `WsEventDto$StartConversation` to and from a JSON object with a string "id" and a
 * nested "payload", and delegates each value to an adapter obtained from Moshi at construction.
 * While reading, bit 0 of mask0 records whether "id" appeared. If it did, the plain constructor is
 * called; otherwise the defaulting constructor is found by reflection, stored in constructorRef
 * and reused on later calls. A missing "payload" throws missingProperty on either path, and a JSON
 * null for "id" or "payload" throws unexpectedNull as soon as it is read.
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
 * Maps `WsEventDto$StartConversation` to an object with "id" and "payload". Unknown names are
 * skipped.
 */
internal class WsEventDto_StartConversationJsonAdapter(moshi: Moshi) : JsonAdapter<`WsEventDto$StartConversation`>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

    @JvmField
    val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, EmptySet.INSTANCE, "id"
    )

    @JvmField
    val payloadAdapter: JsonAdapter<`WsEventDto$StartConversation`.Payload> = moshi.adapter(
        `WsEventDto$StartConversation`.Payload::class.java, EmptySet.INSTANCE, "payload"
    )

    /**
     * Starts null and is filled on the first object read without "id". Because it is volatile, a
     * value written by one thread is seen by other threads, and a race between threads only
     * repeats the lookup.
     */
    @Volatile
    @JvmField
    var constructorRef: Constructor<`WsEventDto$StartConversation`>? = null

    override fun fromJson(reader: JsonReader): `WsEventDto$StartConversation`? {
        reader.beginObject()
        var id: String? = null
        var payload: `WsEventDto$StartConversation`.Payload? = null
        var mask0 = -1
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
                    // ANDing with 0xfffffffe clears bit 0, so -1 becomes -2. A repeated "id" key
                    // leaves the mask at -2 and keeps the last value.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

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
            return `WsEventDto$StartConversation`(
                id as String,
                payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        }
        // Otherwise the synthetic constructor fills in defaults according to the mask
        val constructor = constructorRef ?: `WsEventDto$StartConversation`::class.java.getDeclaredConstructor(
            String::class.java,
            `WsEventDto$StartConversation`.Payload::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        // For {"payload":{…}} the call is newInstance(null, payload, -1, null). The trailing null
        // fills the marker parameter, and bit 0 tells the constructor to use the default for id.
        return constructor.newInstance(
            id,
            payload ?: throw Util.missingProperty("payload", "payload", reader),
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: `WsEventDto$StartConversation`?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The "id" key is written from id, which fromJson passes as the first
        // constructor argument. Both sides have to agree for a round trip to keep the value.
        idAdapter.toJson(writer, value_.id)
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.label(50, "WsEventDto.StartConversation")
    }
}
