/*
 * Converts the DeliverMessage event between its Kotlin form and a JSON object with the keys "id",
 * "sender" and "payload", using Moshi. fromJson reads the keys in any order and passes "sender"
 * and "payload" to the SenderDto and TimestampedPayload adapters taken from the Moshi instance.
 * When "id" is present it builds the object through its plain constructor. When "id" is absent it
 * uses a constructor found by reflection that applies the default for id. That reflected
 * constructor is cached in constructorRef after the first lookup and reused by every later call,
 * while toJson writes the three keys back in a fixed order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.belretec.messenger.support.SenderDto
import com.belretec.messenger.support.TimestampedPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_DeliverMessageJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.DeliverMessage>() {
    /**
     * Key order here fixes the indices that selectName returns below: 0 is id, 1 is sender and 2
     * is payload.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "sender", "payload")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.INSTANCE, "id")

    private val senderAdapter: JsonAdapter<SenderDto> =
        moshi.adapter(SenderDto::class.java, CollectionsHolder.INSTANCE, "sender")

    private val payloadAdapter: JsonAdapter<TimestampedPayload> =
        moshi.adapter(TimestampedPayload::class.java, CollectionsHolder.INSTANCE, "payload")

    /**
     * Volatile so that a constructor cached by one thread is visible to the others; if two threads
     * race, each looks up an equivalent constructor, so the race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WsEventDto.DeliverMessage>? = null

    override fun fromJson(reader: JsonReader): WsEventDto.DeliverMessage {
        reader.beginObject()
        var id: String? = null
        var sender: SenderDto? = null
        var payload: TimestampedPayload? = null
        // Bit mask of parameters that still need their default: -1 has every bit set, and only
        // reading "id" clears bit 0, which gives -2.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // JSON do not make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for "id" fails at once; if the key appears more than
                    // once, the last value wins.
                    id =
                        stringAdapter.fromJson(
                            reader
                        ) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = -2
                }

                1 -> {
                    // No null check here, so a JSON null sender stays null in the result.
                    sender = senderAdapter.fromJson(reader)
                }

                2 -> {
                    payload = payloadAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Without "id" the synthetic constructor fills in its default value
        return if (mask == -2) {
            WsEventDto.DeliverMessage(
                id as String, sender, payload
            )
        } else {
            // Example: {"sender":{...}} leaves mask at -1, so this branch runs with id null; the
            // trailing int passes the mask, and the null fills the marker parameter that selects
            // this constructor.
            val localConstructor: Constructor<WsEventDto.DeliverMessage> =
                this.constructorRef ?: WsEventDto.DeliverMessage::class.java.getDeclaredConstructor(
                    *arrayOf<Class<*>>(
                        String::class.java,
                        SenderDto::class.java,
                        TimestampedPayload::class.java,
                        Int::class.javaPrimitiveType as Class<*>,
                        Util.DEFAULT_CONSTRUCTOR_MARKER as Class<*>
                    )
                ).also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(id, sender, payload, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WsEventDto.DeliverMessage?) {
        val value_: WsEventDto.DeliverMessage = value_
            ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        // Keys are written in the fixed order id, sender, payload, whatever order they arrived in.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("sender")
        senderAdapter.toJson(writer, value_.sender)
        writer.name("payload")
        payloadAdapter.toJson(writer, value_.payload)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.adapterLabel(47, "WsEventDto.DeliverMessage")
}
