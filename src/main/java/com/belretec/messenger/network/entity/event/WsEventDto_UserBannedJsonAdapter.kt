/*
 * Reads and writes the user-banned event. "payload" is required and non-null, while "id" may be
 * omitted and then takes the default declared on the type. A bitmask records whether "id" was
 * read. If it was, the regular constructor is used. If not, the synthetic defaults constructor is
 * looked up by reflection once, cached in constructorRef and invoked with the mask. toJson always
 * writes "id" then "payload".
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util


internal class WsEventDto_UserBannedJsonAdapter(moshi: Moshi) : JsonAdapter<`WsEventDto$UserBanned`>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val payloadAdapter: JsonAdapter<`WsEventDto$UserBanned`.Payload> = moshi.adapter(`WsEventDto$UserBanned`.Payload::class.java, emptySet(), "payload")
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<`WsEventDto$UserBanned`>? = null

    override fun fromJson(reader: JsonReader): `WsEventDto$UserBanned` {
        // Starts with every bit set; only bit 0, for "id", is ever cleared, turning -1 into -2
        // (0xfffffffe).
        var mask0 = -1
        var result_id: String? = null
        var result_payload: `WsEventDto$UserBanned`.Payload? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null "id" throws instead of falling back to the default.
                0 -> { result_id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader); mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> result_payload = payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Equal only after a non-null id was read, so the !! on result_id cannot fail.
        if (mask0 == 0xfffffffe.toInt()) {
            return `WsEventDto$UserBanned`(
                id = result_id!!,
                payload = result_payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        } else {
            // "id" was absent: let the synthetic defaults constructor fill it in
            val localConstructor = constructorRef ?: `WsEventDto$UserBanned`::class.java.getDeclaredConstructor(String::class.java, `WsEventDto$UserBanned`.Payload::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                result_id,
                result_payload ?: throw Util.missingProperty("payload", "payload", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: `WsEventDto$UserBanned`?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): String = ("GeneratedJsonAdapter(" + "WsEventDto.UserBanned" + ")")
}
