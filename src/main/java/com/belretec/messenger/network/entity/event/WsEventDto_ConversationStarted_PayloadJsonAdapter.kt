/*
 * Converts the payload of a conversation-started event between JSON and
 * WsEventDto.ConversationStarted.Payload. It maps the keys conversation_id and org_name to
 * conversationId and organizationName, and keeps timestamp under its own name. fromJson requires
 * the first two keys and treats timestamp as optional. toJson writes all three keys in a fixed
 * order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_ConversationStarted_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.ConversationStarted.Payload>() {
    /**
     * The indexes used by selectName are 0 for conversation_id, 1 for org_name and 2 for
     * timestamp.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "org_name", "timestamp")

    /**
     * Used for both conversationId and organizationName, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "conversationId")

    private val timestampAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "timestamp")

    override fun fromJson(reader: JsonReader): WsEventDto.ConversationStarted.Payload {
        var conversationId: String? = null
        var organizationName: String? = null
        var timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conversationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
                        "conversation_id", reader)
                // The error reports the Kotlin name organizationName together with the JSON key
                // org_name, so a failure can be traced to either side.
                1 -> organizationName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("organizationName",
                        "org_name", reader)
                // An explicit null or a missing timestamp both end as null, because this branch
                // has no check.
                2 -> timestamp = timestampAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing conversation_id is reported before a missing org_name, because the arguments
        // are evaluated in this order.
        return WsEventDto.ConversationStarted.Payload(
                conversationId = conversationId ?: throw Util.missingProperty("conversationId", "conversation_id",
                        reader),
                organizationName = organizationName ?: throw Util.missingProperty("organizationName", "org_name",
                        reader),
                timestamp = timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value: WsEventDto.ConversationStarted.Payload?) {
        // Null values are refused, because all three keys are read from the object.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conversation_id")
        stringAdapter.toJson(writer, value.conversationId)
        writer.name("org_name")
        stringAdapter.toJson(writer, value.organizationName)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = NameLabels.adapterName(60, "WsEventDto.ConversationStarted.Payload")
}
