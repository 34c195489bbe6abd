/*
 * Converts a JSON object with message_id, conversation_id, content and timestamp keys to and from
 * FormResponse. fromJson reads the keys in any order into local variables and builds FormResponse
 * only after endObject. toJson writes the same four keys back in the order of options. message_id
 * and conversation_id share one String adapter, and the nested content object goes to whatever
 * adapter Moshi resolves for FormResponse.Content. The first three keys are required and may not
 * be null, while timestamp is optional.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<FormResponse>() {

  /**
   * The order of this list fixes the indexes that selectName returns: 0 message_id, 1
   * conversation_id, 2 content, 3 timestamp. If the list is reordered without changing the when
   * branches in fromJson, values land in the wrong property.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("message_id", "conversation_id", "content", "timestamp")

  /**
   * Both message_id and conversation_id use this adapter. The last argument only names the
   * property in Moshi's lookup errors, so one adapter can serve both keys.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "messageId")

  private val contentAdapter:
      JsonAdapter<FormResponse.Content> =
      moshi.adapter(FormResponse.Content::class.java, CollectionsHolder.EMPTY_SET, "content")

  /**
   * It is typed String? because timestamp may be null or absent, and fromJson stores its result
   * without a null check.
   */
  private val timestampAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "timestamp")

  override fun toString(): String =
      NameLabels.adapterLabel(68, "WsEventDto.DeliverMessage.Payload.FormResponse")

  /**
   * A repeated key overwrites the earlier value, so the last one wins. A required key whose value
   * is JSON null fails at once with unexpectedNull. A required key that never appears fails after
   * endObject with missingProperty; for example {"message_id":"m1","content":{}} throws
   * missingProperty for conversationId.
   */
  override fun fromJson(reader: JsonReader): FormResponse {
    var messageId: String? = null
    var conversationId: String? = null
    var content: FormResponse.Content? = null
    var timestamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          messageId =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("messageId", "message_id", reader)
        }
        1 -> {
          conversationId =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("conversationId", "conversation_id", reader)
        }
        2 -> {
          content =
              contentAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("content", "content", reader)
        }
        3 -> {
          timestamp = timestampAdapter.fromJson(reader)
        }
        -1 -> {
          // selectName returned -1 for a key not in options. Both the name and the value must be
          // consumed so that the next hasNext call lands on the following key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until every key has been read, because JSON key order is free and a
    // required key may come last.
    return FormResponse(
        messageId ?: throw Util.missingProperty("messageId", "message_id", reader),
        conversationId
            ?: throw Util.missingProperty("conversationId", "conversation_id", reader),
        content ?: throw Util.missingProperty("content", "content", reader),
        timestamp)
  }

  /**
   * A null FormResponse is refused instead of being written as JSON null. All four keys are
   * written; a null timestamp is passed to timestampAdapter, so the writer's serializeNulls
   * setting decides whether that key appears.
   */
  override fun toJson(writer: JsonWriter, value: FormResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("message_id")
      stringAdapter.toJson(writer, value.messageId)
      writer.name("conversation_id")
      stringAdapter.toJson(writer, value.conversationId)
      writer.name("content")
      contentAdapter.toJson(writer, value.content)
      writer.name("timestamp")
      timestampAdapter.toJson(writer, value.timestamp)
      writer.endObject()
    }
  }
}
