/*
 * Converts a MessagingAllowed event between a JSON object with the keys "id" and "payload" and the
 * Kotlin type. fromJson reads the object in one pass and hands each known value to the String or
 * Payload adapter obtained from Moshi. It uses a bitmask to record whether the defaulted id was
 * seen, then picks either the plain constructor or the constructor that fills in defaults. toJson
 * writes both keys in a fixed order through the same adapters.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_MessagingAllowedJsonAdapter(moshi: Moshi) : JsonAdapter<MessagingAllowed>() {
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "id")
    /**
     * The key order sets what selectName returns: 0 for "id", 1 for "payload" and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")
    private val payloadAdapter: JsonAdapter<MessagingAllowed.Payload> = moshi.adapter(MessagingAllowed.Payload::class.java, CollectionsHolder.EMPTY_SET, "payload")
    /**
     * Caches the defaults-filling constructor after its first reflective lookup so later decodes
     * without id reuse it. Volatile makes a value stored by one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<MessagingAllowed>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.MessagingAllowed)"

    public override fun fromJson(reader: JsonReader): MessagingAllowed {
        var id: String? = null
        var payload: MessagingAllowed.Payload? = null
        // Every bit starts set. Bit 0 is cleared once a non-null id is read, and a bit still set
        // tells the synthetic constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null for id throws instead of falling back to the default. A repeated
                    // key overwrites the earlier value.
                    id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // payload has no default, so the mask does not track it, and a null here throws at
                // once.
                1 -> payload = this.payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
            }
        }
        reader.endObject()
        // All defaulted properties were read: call the primary constructor, otherwise let the synthetic one fill defaults
        return if (mask0 == 0xfffffffe.toInt()) {
            // id holds a value here because bit 0 is cleared only right after id is assigned.
            MessagingAllowed(id!!, payload ?: throw Util.missingProperty("payload", "payload", reader))
        } else {
            val localConstructor: Constructor<MessagingAllowed> = this.constructorRef ?:
            MessagingAllowed::class.java.getDeclaredConstructor(String::class.java, MessagingAllowed.Payload::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { it->
                this.constructorRef = it
            }

            // Example: for {"payload":{...}}, mask0 stays -1, so id is passed as null with bit 0
            // set and the constructor substitutes the default. A missing payload throws before any
            // constructor runs.
            localConstructor.newInstance(id, payload ?: throw Util.missingProperty("payload", "payload", reader), mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: MessagingAllowed?) {
        // A null value throws instead of writing JSON null; wrapping the adapter with nullSafe()
        // is how callers allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.name("payload")
        this.payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }
}
