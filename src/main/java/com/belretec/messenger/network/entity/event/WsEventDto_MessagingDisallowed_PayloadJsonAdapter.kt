/*
 * Converts the payload of a MessagingDisallowed event to and from a JSON object with the keys
 * "conversation_id" and "timestamp", mapping the snake_case key to the conversationId property.
 * Each value is read and written through a String adapter from Moshi. conversationId is mandatory
 * and non-null, while timestamp is optional and may be null.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_MessagingDisallowed_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<MessagingDisallowed.Payload>() {
    private val conversationIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "conversationId")
    /**
     * "conversation_id" maps to index 0 and "timestamp" to 1. Unlisted keys give -1 and are
     * skipped along with their values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp")
    private val timestampAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "timestamp")

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.MessagingDisallowed.Payload)"

    public override fun fromJson(reader: JsonReader): MessagingDisallowed.Payload {
        var conversationId: String? = null
        var timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The error message names both the property and its JSON key. A null value fails
                // here, while an absent key fails only after the object ends.
                0 -> conversationId = this.conversationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
                        "conversation_id", reader)
                // There is no null check, so both a JSON null and an absent timestamp end up as
                // null in the payload.
                1 -> timestamp = this.timestampAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // For example, {"timestamp":"t"} throws the missing-property error here, and
        // {"conversation_id":"c"} produces a payload whose timestamp is null.
        return MessagingDisallowed.Payload(conversationId ?: throw Util.missingProperty("conversationId",
                "conversation_id", reader), timestamp)
    }

    public override fun toJson(writer: JsonWriter, value_: MessagingDisallowed.Payload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conversation_id")
        this.conversationIdAdapter.toJson(writer, value_.conversationId)
        writer.name("timestamp")
        this.timestampAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
