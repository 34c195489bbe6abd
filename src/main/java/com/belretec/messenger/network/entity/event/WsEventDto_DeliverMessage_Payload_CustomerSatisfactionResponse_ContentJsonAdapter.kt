/*
 * Converts the content object of a customer satisfaction response between JSON and
 * CustomerSatisfactionResponse.Content, using the keys reply_to_message_id, score and comment.
 * fromJson collects each recognised key into a local and skips any other key. It requires
 * reply_to_message_id and score before constructing the value, while comment may be absent or
 * null. toJson writes the three keys back in that same order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.CustomerSatisfactionResponse
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_CustomerSatisfactionResponse_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<CustomerSatisfactionResponse.Content>() {
    /**
     * Indices 0, 1 and 2 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reply_to_message_id", "score", "comment")

    private val replyToMessageIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "replyToMessageId")

    /**
     * This adapter is bound to the primitive int type, so a JSON null score ends in an exception
     * rather than a Content without a score.
     */
    private val scoreAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "score")

    private val commentAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "comment")

    override fun fromJson(reader: JsonReader): CustomerSatisfactionResponse.Content {
        reader.beginObject()
        var replyToMessageId: String? = null
        // The local is boxed so that null can mean "not seen yet". A score of 0 is a real value
        // and is kept distinct from absence.
        var score: Int? = null
        var comment: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    replyToMessageId = replyToMessageIdAdapter.fromJson(reader)
                    if (replyToMessageId == null) {
                        throw Util.unexpectedNull(
                            "replyToMessageId",
                            "reply_to_message_id",
                            reader
                        )
                    }
                }
                1 -> {
                    score = scoreAdapter.fromJson(reader)
                    if (score == null) {
                        throw Util.unexpectedNull("score", "score", reader)
                    }
                }
                // Both {"comment":null} and a missing comment key give comment = null.
                2 -> comment = commentAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Example: the input {"score":5} alone fails here, reporting reply_to_message_id as
        // missing even though score was read.
        if (replyToMessageId == null) {
            throw Util.missingProperty("replyToMessageId", "reply_to_message_id", reader)
        } else if (score == null) {
            throw Util.missingProperty("score", "score", reader)
        } else {
            return CustomerSatisfactionResponse.Content(replyToMessageId, score, comment)
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomerSatisfactionResponse.Content?) {
        // A null Content is refused outright. Writing null requires the nullSafe() wrapper named
        // in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reply_to_message_id")
        replyToMessageIdAdapter.toJson(writer, value.replyToMessageId)
        writer.name("score")
        scoreAdapter.toJson(writer, value.score)
        writer.name("comment")
        commentAdapter.toJson(writer, value.comment)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.describe(92, "WsEventDto.DeliverMessage.Payload.CustomerSatisfactionResponse.Content")
    }
}
