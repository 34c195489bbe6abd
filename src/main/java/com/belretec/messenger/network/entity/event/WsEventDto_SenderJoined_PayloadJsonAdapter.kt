/*
 * Converts SenderJoined.Payload to and from a JSON object with five names. "sender" and
 * "conversation_id" are required, while "senderName", "senderAlias" and "timestamp" may be null or
 * missing. One string adapter serves the three optional strings, and "sender" uses its own nested
 * adapter. No property has a default, so fromJson collects values in locals and calls the
 * constructor directly, with no mask and no cached reflective constructor.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.EmptySet
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_SenderJoined_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<SenderJoined.Payload>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("sender", "senderName", "senderAlias", "conversation_id", "timestamp")

    @JvmField
    val senderAdapter: JsonAdapter<SenderJoined.Payload.Sender> = moshi.adapter(
        SenderJoined.Payload.Sender::class.java, EmptySet.INSTANCE, "sender"
    )

    /**
     * Shared by "senderName", "senderAlias" and "timestamp". It accepts JSON null, so each of those
     * may be null or absent.
     */
    @JvmField
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, EmptySet.INSTANCE, "senderName"
    )

    /**
     * Kept apart from stringAdapter because fromJson checks its value for null. The Kotlin
     * property is conversationId, while the JSON name is conversation_id.
     */
    @JvmField
    val conversationIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, EmptySet.INSTANCE, "conversationId"
    )

    override fun fromJson(reader: JsonReader): SenderJoined.Payload? {
        reader.beginObject()
        var sender: SenderJoined.Payload.Sender? = null
        var senderName: String? = null
        var senderAlias: String? = null
        var conversationId: String? = null
        var timestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    sender = senderAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sender", "sender", reader
                    )
                }

                1 -> {
                    senderName = stringAdapter.fromJson(reader)
                }

                2 -> {
                    senderAlias = stringAdapter.fromJson(reader)
                }

                // Index 3 is "conversation_id", and both names go into the error so the message
                // shows the property and its JSON key.
                3 -> {
                    conversationId = conversationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "conversationId", "conversation_id", reader
                    )
                }

                4 -> {
                    timestamp = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // Required values are checked only here, after endObject, so a missing "sender" or
        // "conversation_id" fails only once the whole object has been consumed. For example,
        // {"sender":{…}} on its own throws missingProperty for conversationId.
        return SenderJoined.Payload(
            sender = sender ?: throw Util.missingProperty("sender", "sender", reader),
            senderName = senderName,
            senderAlias = senderAlias,
            conversationId = conversationId ?: throw Util.missingProperty("conversationId", "conversation_id", reader),
            timestamp = timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value_: SenderJoined.Payload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sender")
        senderAdapter.toJson(writer, value_.sender)
        // A null optional string still has its name written, followed by a JSON null from
        // stringAdapter. Whether that pair stays in the output depends on the writer's
        // serializeNulls setting.
        writer.name("senderName")
        stringAdapter.toJson(writer, value_.senderName)
        writer.name("senderAlias")
        stringAdapter.toJson(writer, value_.senderAlias)
        writer.name("conversation_id")
        conversationIdAdapter.toJson(writer, value_.conversationId)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.label(53, "WsEventDto.SenderJoined.Payload")
    }
}
