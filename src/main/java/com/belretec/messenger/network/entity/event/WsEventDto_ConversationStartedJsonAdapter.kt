/*
 * Converts a conversation-started event between JSON and WsEventDto.ConversationStarted. fromJson
 * reads id and payload, delegating the nested object to the Payload adapter from Moshi. It then
 * uses the plain constructor when id was present, or the reflected default-argument constructor
 * when it was not, so that id takes its declared default. toJson always writes both keys.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_ConversationStartedJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.ConversationStarted>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val payloadAdapter: JsonAdapter<WsEventDto.ConversationStarted.Payload> = moshi.adapter(WsEventDto.ConversationStarted.Payload::class.java,
            emptySet(), "payload")

    /**
     * Cached reflective handle to the default-argument constructor. It is volatile so other
     * threads see a stored lookup, though concurrent first calls may each resolve it.
     */
    @Volatile
    private var constructorRef: Constructor<WsEventDto.ConversationStarted>? = null

    override fun fromJson(reader: JsonReader): WsEventDto.ConversationStarted {
        var id: String? = null
        var payload: WsEventDto.ConversationStarted.Payload? = null
        // A bitmask with all bits set (-1), meaning every defaultable parameter uses its default.
        // Bit 0 belongs to id, the only parameter tracked here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // -1 and 0xFFFFFFFE gives -2, which records that id came from the JSON.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> payload = payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 can only result from reading id, so the cast is sound. payload has no mask bit and
        // must always be present.
        if (mask0 == -2) {
            return WsEventDto.ConversationStarted(
                    id = id as String,
                    payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        }
        // The signature lists id, payload, the Int mask and the Kotlin default-constructor marker
        // type, in that order.
        val localConstructor: Constructor<WsEventDto.ConversationStarted> = this.constructorRef
                ?: WsEventDto.ConversationStarted::class.java.getDeclaredConstructor(String::class.java,
                        WsEventDto.ConversationStarted.Payload::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With mask -1, id is passed as null and the constructor fills in its default. The
        // trailing null is the marker argument. A missing payload throws before the instance is
        // created.
        return localConstructor.newInstance(id, payload ?: throw Util.missingProperty("payload", "payload",
                reader), mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: WsEventDto.ConversationStarted?) {
        // A null value cannot be written; the exception message points to nullSafe() for nullable
        // use.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): String = NameLabels.adapterName(52, "WsEventDto.ConversationStarted")
}
