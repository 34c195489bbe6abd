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
 * Reads and writes Pong as an object with one "id" string. Unknown names are skipped,
 * and a repeated "id" keeps its last value.
 */
internal class WsEventDto_PongJsonAdapter(moshi: Moshi) : JsonAdapter<Pong>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id")

    @JvmField
    val idAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, EmptySet.INSTANCE, "id"
    )

    @Volatile
    @JvmField
    var constructorRef: Constructor<Pong>? = null

    override fun fromJson(reader: JsonReader): Pong? {
        reader.beginObject()
        var id: String? = null
        // Bit 0 set means "id" was not seen, so the constructor must use its default. The mask
        // starts at -1, with every bit set.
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
                    // Clearing bit 0 turns -1 into -2 (0xfffffffe), the value the
                    // primary-constructor check compares against.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was read, so the primary constructor can be used directly
        if (mask0 == 0xfffffffe.toInt()) {
            return Pong(
                id as String
            )
        }
        // Otherwise the synthetic constructor fills in defaults according to the mask
        val constructor = constructorRef ?: Pong::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            // Cached after the first lookup. Two threads making their first call together may both
            // do the lookup before one result is stored.
            constructorRef = it
        }
        // Here id is still null. Because bit 0 is set, the constructor applies its default
        // instead, and the trailing null fills the marker parameter.
        return constructor.newInstance(
            id,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: Pong?) {
        if (value_ == null) {
            // A null value is rejected rather than written as JSON null. nullSafe() adds that
            // handling.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.label(37, "WsEventDto.Pong")
    }
}
