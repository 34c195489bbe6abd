/*
 * Converts the EndConversation payload to and from JSON, mapping the key conversation_id to the
 * property conversationId. conversationId is required and may not be null, while timestamp may be
 * null or absent and then stays null. No default values are involved, so the object is always
 * built through its regular constructor.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_EndConversation_PayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<EndConversation.Payload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp")

  private val conversationIdAdapter: JsonAdapter<kotlin.String> =
      moshi.adapter(String::class.java, emptySet(), "conversationId")

  /**
   * Nullable type; unlike the conversationId path, no null check follows its reads.
   */
  private val timestampAdapter: JsonAdapter<kotlin.String?> = moshi.adapter(String::class.java,
      emptySet(), "timestamp")

  override fun fromJson(reader: JsonReader): EndConversation.Payload {
    var conversationId: kotlin.String? = null
    var timestamp: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          conversationId = conversationIdAdapter.fromJson(reader)
          if (conversationId == null) {
            throw Util.unexpectedNull("conversationId", "conversation_id", reader)
          }
        }
        1 -> timestamp = timestampAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing conversation_id throws here; an explicit null for it has already thrown inside the
    // loop.
    return EndConversation.Payload(
      conversationId = conversationId ?: throw Util.missingProperty("conversationId",
          "conversation_id", reader),
      timestamp = timestamp
    )
  }

  /**
   * Writes conversation_id first, then timestamp.
   */
  override fun toJson(writer: JsonWriter, value_: EndConversation.Payload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("conversation_id")
    conversationIdAdapter.toJson(writer, value_.conversationId)
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }

  override fun toString(): kotlin.String = NameLabels.label(56, "WsEventDto.EndConversation.Payload")
}
