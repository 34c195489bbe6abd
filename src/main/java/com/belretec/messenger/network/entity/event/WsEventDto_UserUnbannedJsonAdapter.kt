/*
 * Converts the user-unbanned socket event to and from a JSON object with an "id" string and a
 * nested "payload" object, delegating each field to its own Moshi adapter. Reading fills local
 * variables and records in a bit mask whether "id" appeared. It then builds the event through the
 * plain constructor, or through the reflective defaulting constructor when "id" was absent.
 * Writing emits both fields in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.jvm.internal.DefaultConstructorMarker
import java.lang.reflect.Constructor

/**
 * Moshi adapter for [`WsEventDto$UserUnbanned`].
 */
internal class WsEventDto_UserUnbannedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<`WsEventDto$UserUnbanned`>() {
    @Volatile
    private var constructorRef: Constructor<`WsEventDto$UserUnbanned`>? = null

    /**
     * The order of these names decides the when branches below: 0 is "id", 1 is "payload", and -1
     * is any other name, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val payloadAdapter: JsonAdapter<`WsEventDto$UserUnbanned`.Payload> =
        moshi.adapter(
            `WsEventDto$UserUnbanned`.Payload::class.java,
            emptySet(),
            "payload"
        )

    override fun fromJson(reader: JsonReader): `WsEventDto$UserUnbanned` {
        reader.beginObject()
        var eventId: String? = null
        var payload: `WsEventDto$UserUnbanned`.Payload? = null
        // Bit 0 is cleared once "id" has been read; otherwise the defaulting constructor supplies it.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    eventId =
                        idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    payload =
                        payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "payload",
                            "payload",
                            reader
                        )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing bit 0 gives exactly 0xFFFFFFFE, so this branch runs only when
        // "id" was read; {"id":"a","payload":{...}} takes it, while {"payload":{...}} keeps mask
        // -1 and falls through.
        if (mask == 0xFFFFFFFE.toInt()) {
            return `WsEventDto$UserUnbanned`(
                eventId as String,
                payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        }
        // The trailing int and marker parameters pick out Kotlin's defaulting constructor, which
        // gets the mask so it fills defaults for parameters whose bits are still set; eventId is
        // passed as null, and payload stays required on both paths.
        val localConstructor = constructorRef
            ?: (`WsEventDto$UserUnbanned`::class.java.getDeclaredConstructor(
                String::class.java,
                `WsEventDto$UserUnbanned`.Payload::class.java,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { constructorRef = it })
        return localConstructor.newInstance(
            eventId,
            payload ?: throw Util.missingProperty("payload", "payload", reader),
            mask,
            null
        )
    }

    /**
     * A null event is rejected rather than written as JSON null; "id" is always written before
     * "payload".
     */
    override fun toJson(writer: JsonWriter, `value`: `WsEventDto$UserUnbanned`?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, `value`.id)
        writer.name("payload")
        payloadAdapter.toJson(writer, `value`.payload)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("WsEventDto.UserUnbanned").append(')')
    }
}
