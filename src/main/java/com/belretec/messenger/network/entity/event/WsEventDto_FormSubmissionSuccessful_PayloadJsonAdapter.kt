/*
 * Converts a FormSubmissionSuccessful.Payload to and from a JSON object with four string fields,
 * all of which are required and non-null. fromJson reads the keys in any order into local holders
 * and skips unknown keys. It builds the payload only after the object closes. toJson writes the
 * same four keys back in a fixed order. One shared String adapter serves every field.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.NameLabels

internal class WsEventDto_FormSubmissionSuccessful_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<FormSubmissionSuccessful.Payload>() {
  /**
   * selectName returns indexes in this order: 0 is conversation_id, 1 is timestamp, 2 is
   * message_id and 3 is formId. On the wire the last key is camelCase, unlike the other three.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("conversation_id", "timestamp", "message_id",
      "formId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "conversationId")

  public override fun fromJson(reader: JsonReader): FormSubmissionSuccessful.Payload {
    var conversationId: String? = null
    var timestamp: String? = null
    var messageId: String? = null
    var formId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once through unexpectedNull, which names both the Kotlin
        // property and the JSON key.
        0 -> conversationId = stringAdapter.fromJson(reader) ?: throw
            unexpectedNull("conversationId", "conversation_id", reader)
        1 -> timestamp = stringAdapter.fromJson(reader) ?: throw unexpectedNull("timestamp",
            "timestamp", reader)
        2 -> messageId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("messageId",
            "message_id", reader)
        3 -> formId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("formId", "formId",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its holder null, and missingProperty reports that instead.
    // The first absent field in constructor order is the one named.
    return FormSubmissionSuccessful.Payload(
        conversationId = conversationId ?: throw missingProperty("conversationId",
            "conversation_id", reader),
        timestamp = timestamp ?: throw missingProperty("timestamp", "timestamp", reader),
        messageId = messageId ?: throw missingProperty("messageId", "message_id", reader),
        formId = formId ?: throw missingProperty("formId", "formId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FormSubmissionSuccessful.Payload?) {
    // Nulls are refused rather than written as JSON null. Wrapping this adapter with nullSafe
    // handles them before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("conversation_id")
    stringAdapter.toJson(writer, value_.conversationId)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value_.timestamp)
    writer.name("message_id")
    stringAdapter.toJson(writer, value_.messageId)
    writer.name("formId")
    stringAdapter.toJson(writer, value_.formId)
    writer.endObject()
  }

  public override fun toString(): String = NameLabels.label(65, "WsEventDto.FormSubmissionSuccessful.Payload")
}
