/*
 * Converts a MessagingDisallowed event between a JSON object with the keys "id" and "payload" and
 * the Kotlin type. fromJson walks the keys once, delegates each value to a String or Payload
 * adapter from Moshi, and notes in a bitmask whether the defaulted id arrived. After the object
 * closes it calls either the plain constructor or the defaults-filling one, which it looks up by
 * reflection and caches. toJson always emits both keys in the same order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_MessagingDisallowedJsonAdapter(moshi: Moshi) : JsonAdapter<MessagingDisallowed>() {
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "id")
    /**
     * selectName returns 0 for "id", 1 for "payload" and -1 for anything else, following this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")
    private val payloadAdapter: JsonAdapter<MessagingDisallowed.Payload> = moshi.adapter(MessagingDisallowed.Payload::class.java, CollectionsHolder.EMPTY_SET, "payload")
    /**
     * Holds the defaults-filling constructor once it has been found, so later decodes that lack id
     * skip the lookup. Volatile publishes a stored value to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<MessagingDisallowed>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.MessagingDisallowed)"

    public override fun fromJson(reader: JsonReader): MessagingDisallowed {
        var id: String? = null
        var payload: MessagingDisallowed.Payload? = null
        // All bits start set, and clearing bit 0 marks id as supplied. The synthetic constructor
        // applies defaults only for bits that remain set.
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
                    // An explicit JSON null for id throws; only an absent key lets the default
                    // apply. A duplicate key keeps the last value.
                    id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // payload is required, so it is left out of the mask, and a JSON null is rejected
                // immediately.
                1 -> payload = this.payloadAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
            }
        }
        reader.endObject()
        // All defaulted properties were read: call the primary constructor, otherwise let the synthetic one fill defaults
        return if (mask0 == 0xfffffffe.toInt()) {
            // id is non-null here because bit 0 is cleared only after a non-null id is stored.
            MessagingDisallowed(id!!, payload ?: throw Util.missingProperty("payload", "payload", reader))
        } else {
            val localConstructor: Constructor<MessagingDisallowed> = this.constructorRef ?:
            MessagingDisallowed::class.java.getDeclaredConstructor(String::class.java, MessagingDisallowed.Payload::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { it->
                this.constructorRef = it
            }

            // Example: {"payload":{...}} leaves mask0 at -1, so a null id with bit 0 set makes the
            // constructor use its default. An object without payload throws before this call.
            localConstructor.newInstance(id, payload ?: throw Util.missingProperty("payload", "payload", reader), mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: MessagingDisallowed?) {
        // Writing a null event throws; callers that need JSON null must wrap the adapter with
        // nullSafe().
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
