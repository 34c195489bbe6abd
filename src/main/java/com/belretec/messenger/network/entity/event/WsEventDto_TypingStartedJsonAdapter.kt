/*
 * Reads and writes the typing-started event, where "sender" and "payload" are required and
 * non-null but "id" may be omitted and then takes the default declared on the type. fromJson
 * records in a bitmask whether "id" was read. If it was, it calls the regular constructor. If not,
 * it looks up the synthetic defaults constructor by reflection, caches it and calls it with the
 * mask. toJson always writes all three keys.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.SenderDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_TypingStartedJsonAdapter(moshi: Moshi) : JsonAdapter<`WsEventDto$TypingStarted`>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "sender", "payload")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val senderAdapter: JsonAdapter<SenderDto> = moshi.adapter(SenderDto::class.java, emptySet(), "sender")
    private val payloadAdapter: JsonAdapter<`WsEventDto$TypingStarted`.Payload> = moshi.adapter(`WsEventDto$TypingStarted`.Payload::class.java, emptySet(), "payload")
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<`WsEventDto$TypingStarted`>? = null

    override fun fromJson(reader: JsonReader): `WsEventDto$TypingStarted` {
        // Bit 0 stands for "id": -1 has every bit set, and reading an id clears bit 0, e.g. -1 and
        // 0xfffffffe gives -2 (0xfffffffe as an Int).
        var mask0 = -1
        var result_id: String? = null
        var result_sender: SenderDto? = null
        var result_payload: `WsEventDto$TypingStarted`.Payload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "id" throws rather than using the default; only an absent key
                // leads to the default.
                0 -> { result_id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader); mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> result_sender = senderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sender", "sender", reader)
                2 -> result_payload = payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Holds only after a non-null id was stored, so the !! below cannot throw.
        if (mask0 == 0xfffffffe.toInt()) {
            return `WsEventDto$TypingStarted`(
                id = result_id!!,
                sender = result_sender ?: throw Util.missingProperty("sender", "sender", reader),
                payload = result_payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        } else {
            // "id" was absent: let the synthetic defaults constructor fill it in
            val localConstructor = constructorRef ?: `WsEventDto$TypingStarted`::class.java.getDeclaredConstructor(String::class.java, SenderDto::class.java, `WsEventDto$TypingStarted`.Payload::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The mask is still -1 here, so its set bit 0 makes the constructor replace the null
            // id with its default; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                result_id,
                result_sender ?: throw Util.missingProperty("sender", "sender", reader),
                result_payload ?: throw Util.missingProperty("payload", "payload", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: `WsEventDto$TypingStarted`?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("sender")
        senderAdapter.toJson(writer, value.sender)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "WsEventDto.TypingStarted" + ")")
}
