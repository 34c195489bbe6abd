/*
 * Converts a conversation-ended event between JSON and WsEventDto.ConversationEnded. fromJson
 * collects id, kind and payload, and hands the nested payload object to the Payload adapter
 * obtained from Moshi. It then picks a constructor: the plain one when id was present, otherwise
 * the Kotlin synthetic default-argument constructor, found by reflection and cached in
 * constructorRef, so that id falls back to its declared default. toJson writes the three keys in a
 * fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_ConversationEndedJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.ConversationEnded>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "kind", "payload")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val payloadAdapter: JsonAdapter<WsEventDto.ConversationEnded.Payload> = moshi.adapter(WsEventDto.ConversationEnded.Payload::class.java,
            emptySet(), "payload")

    /**
     * Reflective handle to the default-argument constructor, cached after the first lookup. It is
     * volatile so a lookup stored by one thread is visible to others, although two racing threads
     * may each do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WsEventDto.ConversationEnded>? = null

    override fun fromJson(reader: JsonReader): WsEventDto.ConversationEnded {
        var id: String? = null
        var kind: String? = null
        var payload: WsEventDto.ConversationEnded.Payload? = null
        // Holds one bit for each parameter that has a default, and bit 0 stands for id. It starts
        // at -1, with all bits set, which means "use the default" everywhere.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    // Clears bit 0: -1 and 0xFFFFFFFE gives -2, which marks id as supplied.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> kind = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kind", "kind", reader)
                2 -> payload = payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A value of -2 means id was read, so the ordinary constructor is enough and the cast of
        // id cannot fail. kind and payload have no bit because they are always required.
        if (mask0 == -2) {
            return WsEventDto.ConversationEnded(
                    id = id as String,
                    kind = kind ?: throw Util.missingProperty("kind", "kind", reader),
                    payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
            )
        }
        // The lookup signature is the three properties, then the Int mask, then the marker type
        // that Kotlin appends to default-argument constructors.
        val localConstructor: Constructor<WsEventDto.ConversationEnded> = this.constructorRef
                ?: WsEventDto.ConversationEnded::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java,
                        WsEventDto.ConversationEnded.Payload::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // When id is absent, the mask stays -1 and id is passed as null, so the constructor
        // substitutes its default. kind and payload are checked before the instance is created, so
        // a missing one still throws.
        return localConstructor.newInstance(id, kind ?: throw Util.missingProperty("kind", "kind", reader),
                payload ?: throw Util.missingProperty("payload", "payload", reader), mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: WsEventDto.ConversationEnded?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("kind")
        stringAdapter.toJson(writer, value.kind)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }

    override fun toString(): String = NameLabels.adapterName(50, "WsEventDto.ConversationEnded")
}
