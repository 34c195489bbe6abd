/*
 * Converts a Ping event to and from a JSON object whose only known key is "id". fromJson skips
 * every other key and records in a bitmask whether id was read. It builds the Ping with the plain
 * constructor when id was read, and otherwise with a defaults-filling constructor found by
 * reflection. toJson always writes the id key.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_PingJsonAdapter(moshi: Moshi) : JsonAdapter<Ping>() {
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "id")

    /**
     * With a single key, selectName returns 0 for "id" and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    /**
     * Cached after the first decode without id, so later such decodes skip the reflective lookup.
     * Volatile lets other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Ping>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.Ping)"

    public override fun fromJson(reader: JsonReader): Ping {
        var id: String? = null
        // Bit 0 stays set until a non-null id is read, and a set bit makes the synthetic
        // constructor use the default id.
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
                    // A JSON null for id throws; only an absent key lets the default apply.
                    id = this.idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were read: call the primary constructor, otherwise let the synthetic one fill defaults
        return if (mask0 == 0xfffffffe.toInt()) {
            Ping(id!!)
        } else {
            val localConstructor: Constructor<Ping> = this.constructorRef ?:
            Ping::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { it->
                this.constructorRef = it
            }

            // Example: {} or {"x":1} leaves mask0 at -1, so the null id and the set bit 0 make the
            // constructor use the default id. {"id":"p"} gives 0xfffffffe and takes the plain
            // constructor instead.
            localConstructor.newInstance(id, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Ping?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
