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
 * Same shape as the MessagingAllowed adapter: id has a default, payload is required.
 */
internal class WsEventDto_MessagingDisallowedJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.MessagingDisallowed>() {
    private val idAdapter: JsonAdapter<String> = moshi.c(String::class.java, CollectionsHolder.d, "id")
    /**
     * Option order must match the when branches: 0 is "id", 1 is "payload".
     */
    private val options: JsonOptions = JsonOptions.a("id", "payload")
    private val payloadAdapter: JsonAdapter<WsEventDto.MessagingDisallowed.Payload> = moshi.c(WsEventDto.MessagingDisallowed.Payload::class.java, CollectionsHolder.d, "payload")
    /**
     * Filled on the first call that needs defaults; concurrent first calls may each look it up,
     * and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<WsEventDto.MessagingDisallowed>? = null

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.MessagingDisallowed)"

    public override fun fromJson(reader: JsonReader): WsEventDto.MessagingDisallowed {
        var id: String? = null
        var payload: WsEventDto.MessagingDisallowed.Payload? = null
        // -1 sets every bit; reading id clears bit 0, leaving 0xfffffffe (-2).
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
                    // A present but null id fails here rather than taking the default.
                    id = this.idAdapter.fromJson(reader) ?: throw JsonUtil.m("id", "id", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> payload = this.payloadAdapter.fromJson(reader) ?: throw JsonUtil.m("payload", "payload", reader)
            }
        }
        reader.f()
        // All defaulted properties were read: call the primary constructor, otherwise let the synthetic one fill defaults
        return if (mask0 == 0xfffffffe.toInt()) {
            WsEventDto.MessagingDisallowed(id!!, payload ?: throw JsonUtil.g("payload", "payload", reader))
        } else {
            // Types must match the synthetic defaults constructor: both properties, the Int mask,
            // then a parameter passed null.
            val localConstructor: Constructor<WsEventDto.MessagingDisallowed> = this.constructorRef ?:
            WsEventDto.MessagingDisallowed::class.java.getDeclaredConstructor(String::class.java, WsEventDto.MessagingDisallowed.Payload::class.java, Int::class.javaPrimitiveType, JsonUtil.c).also { it->
                this.constructorRef = it
            }

            localConstructor.newInstance(id, payload ?: throw JsonUtil.g("payload", "payload", reader), mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: WsEventDto.MessagingDisallowed?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.g("id")
        this.idAdapter.toJson(writer, value_.id)
        writer.g("payload")
        this.payloadAdapter.toJson(writer, value_.payload)
        writer.e()
    }
}
