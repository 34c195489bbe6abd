/*
 * Reads and writes the JSON object for a customer satisfaction response carried in a delivered
 * message, mapping the snake_case keys message_id, conversation_id, content and timestamp onto
 * CustomerSatisfactionResponse. fromJson walks the object key by key and hands each value to an
 * adapter looked up from Moshi at construction. After the object closes, it checks that the three
 * required fields arrived before building the result. The nested content object goes to Moshi's
 * adapter for CustomerSatisfactionResponse.Content, so both levels must be resolvable for a round
 * trip.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.CustomerSatisfactionResponse
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_CustomerSatisfactionResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CustomerSatisfactionResponse>() {
    /**
     * The key order here fixes the indices selectName returns: 0 is message_id, 1 conversation_id,
     * 2 content and 3 timestamp. Reordering this list without changing the when branches would put
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message_id", "conversation_id", "content", "timestamp")

    /**
     * This adapter is shared by message_id and conversation_id, because both are plain required
     * strings.
     */
    private val messageIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "messageId")

    private val contentAdapter: JsonAdapter<CustomerSatisfactionResponse.Content> = moshi.adapter(
        CustomerSatisfactionResponse.Content::class.java, emptySet(), "content")

    /**
     * Declared nullable because timestamp is optional: a JSON null or a missing key leaves it null
     * instead of failing.
     */
    private val timestampAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): CustomerSatisfactionResponse {
        reader.beginObject()
        var messageId: String? = null
        var conversationId: String? = null
        var content: CustomerSatisfactionResponse.Content? = null
        var timestamp: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    messageId = messageIdAdapter.fromJson(reader)
                    if (messageId == null) {
                        throw Util.unexpectedNull("messageId", "message_id", reader)
                    }
                }
                1 -> {
                    conversationId = messageIdAdapter.fromJson(reader)
                    if (conversationId == null) {
                        throw Util.unexpectedNull("conversationId", "conversation_id", reader)
                    }
                }
                2 -> {
                    content = contentAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "content", reader)
                    }
                }
                3 -> timestamp = timestampAdapter.fromJson(reader)
                -1 -> {
                    // For an unknown key, selectName returns -1 without consuming the name, so the
                    // name is skipped and then its value. For example, an extra "sender":{...}
                    // entry is dropped whole.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // These checks run after endObject, so the whole object has been read. If several required
        // fields are absent, message_id is the one reported.
        if (messageId == null) {
            throw Util.missingProperty("messageId", "message_id", reader)
        } else if (conversationId == null) {
            throw Util.missingProperty("conversationId", "conversation_id", reader)
        } else if (content == null) {
            throw Util.missingProperty("content", "content", reader)
        } else {
            return CustomerSatisfactionResponse(messageId, conversationId, content, timestamp)
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomerSatisfactionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_id")
        messageIdAdapter.toJson(writer, value.messageId)
        writer.name("conversation_id")
        messageIdAdapter.toJson(writer, value.conversationId)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.describe(84, "WsEventDto.DeliverMessage.Payload.CustomerSatisfactionResponse")
    }
}
