/*
 * Converts an agent-unassigned event, an id plus a nested payload, between JSON and its Kotlin
 * object, handing the payload to the adapter Moshi supplies for that type. fromJson records in a
 * bit mask which defaulted constructor parameters it actually read. When all were read, it calls
 * the constructor directly. Otherwise it looks up the synthetic default-argument constructor once
 * by reflection and caches it in a volatile field that every later call shares. toJson always
 * writes id, then payload.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_AgentUnassignedJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WsEventDto.AgentUnassigned>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "id")

    private val payloadAdapter: JsonAdapter<WsEventDto.AgentUnassigned.Payload> =
        moshi.adapter(WsEventDto.AgentUnassigned.Payload::class.java, CollectionsHolder.EMPTY_SET, "payload")

    /**
     * Volatile, so a constructor found by one thread is visible to the others; if two threads
     * race, each just performs the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WsEventDto.AgentUnassigned>? = null

    override fun fromJson(reader: JsonReader): WsEventDto.AgentUnassigned {
        var idValue: String? = null
        var payloadValue: WsEventDto.AgentUnassigned.Payload? = null
        // All bits set means every defaulted parameter still needs its default; bit 0 stands for
        // id.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    idValue =
                        idAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clearing bit 0 turns -1 into -2, which marks id as supplied. For example,
                    // {"id":"a","payload":{...}} ends with mask -2 and takes the direct
                    // constructor.
                    mask = mask and -2
                    continue
                }
                1 -> {
                    payloadValue =
                        payloadAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("payload", "payload", reader)
                    continue
                }
                else -> {
                    continue
                }
            }
        }
        reader.endObject()

        // The cast cannot fail here, because mask reaches -2 only after a non-null id was read.
        if (mask == -2) {
            return WsEventDto.AgentUnassigned(
                id = idValue as String,
                payload =
                    payloadValue
                        ?: throw Util.missingProperty("payload", "payload", reader),
            )
        }

        // Without an id, the synthetic constructor fills in its default value.
        val constructor = constructorRef
            ?: WsEventDto.AgentUnassigned::class.java.getDeclaredConstructor(
                String::class.java,
                WsEventDto.AgentUnassigned.Payload::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // The trailing mask and null marker match the signature of the Kotlin default-argument
        // constructor; payload is still required on this path.
        return constructor.newInstance(
            idValue,
            payloadValue
                ?: throw Util.missingProperty("payload", "payload", reader),
            mask,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WsEventDto.AgentUnassigned?,
    ) {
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

    override fun toString(): String =
        NameLabels.label(
            48,
            "WsEventDto.AgentUnassigned",
        )
}
