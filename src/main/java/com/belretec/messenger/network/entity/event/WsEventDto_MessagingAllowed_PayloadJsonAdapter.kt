/*
 * Converts the payload of a MessagingAllowed event to and from a JSON object with the keys
 * "conversation_id" and "timestamp", mapping the snake_case key to the conversationId property.
 * Both values go through String adapters from Moshi. conversationId must be present and non-null,
 * while timestamp may be absent or null.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_MessagingAllowed_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<MessagingAllowed.Payload>() {
    private val conversationIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "conversationId")
    /**
     * Index 0 is "conversation_id" and 1 is "timestamp". Other keys give -1 and are skipped
     * together with their values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp")
    private val timestampAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "timestamp")

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.MessagingAllowed.Payload)"

    public override fun fromJson(reader: JsonReader): MessagingAllowed.Payload {
        var conversationId: String? = null
        var timestamp: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The first argument names the Kotlin property and the second the JSON key, so the
                // error message shows both.
                0 -> conversationId = this.conversationIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
                        "conversation_id", reader)
                // There is no null check, so a JSON null or an absent timestamp leaves it null in
                // the result.
                1 -> timestamp = this.timestampAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This runs only after the whole object is consumed. {"timestamp":"x"} throws the
        // missing-property error here, while {"conversation_id":"c"} yields a payload with a null
        // timestamp.
        return MessagingAllowed.Payload(conversationId ?: throw Util.missingProperty("conversationId",
                "conversation_id", reader), timestamp)
    }

    public override fun toJson(writer: JsonWriter, value_: MessagingAllowed.Payload?) {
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
