package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.JsonAdapter
import com.belretec.messenger.support.JsonOptions
import com.belretec.messenger.support.JsonReader
import com.belretec.messenger.support.JsonUtil
import com.belretec.messenger.support.JsonWriter
import com.belretec.messenger.support.Moshi
import java.lang.reflect.Constructor

/**
 * Ping has only id, which has a default, so an object with no known keys still decodes.
 */
internal class WsEventDto_PingJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.Ping>() {
    private val idAdapter: JsonAdapter<String> = moshi.c(String::class.java, CollectionsHolder.d, "id")

    private val options: JsonOptions = JsonOptions.a("id")

    @Volatile
    private var constructorRef: Constructor<WsEventDto.Ping>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.Ping)"

    public override fun fromJson(reader: JsonReader): WsEventDto.Ping {
        var id: String? = null
        // Bit 0 set means id was absent; after reading it, -1 and 0xfffffffe gives 0xfffffffe
        // (-2).
        var mask0 = -1
        reader.d()
        while (reader.h()) {
            when (reader.v(this.options)) {
                -1 -> {
                    reader.B()
                    reader.C()
                    continue
                }
                0 -> {
                    // A present but null id fails here instead of taking the default.
                    id = this.idAdapter.fromJson(reader) ?: throw JsonUtil.m("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.f()
        // All defaulted properties were read: call the primary constructor, otherwise let the synthetic one fill defaults
        return if (mask0 == 0xfffffffe.toInt()) {
            WsEventDto.Ping(id!!)
        } else {
            val localConstructor: Constructor<WsEventDto.Ping> = this.constructorRef ?:
            WsEventDto.Ping::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, JsonUtil.c).also { it->
                this.constructorRef = it
            }

            // With bit 0 still set, id is passed as null and the constructor substitutes its
            // default.
            localConstructor.newInstance(id, mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: WsEventDto.Ping?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.g("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.e()
    }
}
