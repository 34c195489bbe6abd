/*
 * Converts WsEventDto.AgentAssigned.Payload to and from a flat JSON object with five keys, mapping
 * snake_case keys such as "avatar_url" and "conversation_id" onto the Kotlin properties. fromJson
 * stores each field in a local while it scans, then checks the required fields after the object
 * closes. toJson writes all five keys back in a fixed order. Two string adapters are used: one
 * rejects null for id, name and conversation_id, and the other allows null for avatar_url and
 * timestamp.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for WsEventDto.AgentAssigned.Payload.
 */
internal class WsEventDto_AgentAssigned_PayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<WsEventDto.AgentAssigned.Payload>() {
  /**
   * Positions 0 to 4 in this list are the indexes matched by the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "avatar_url", "conversation_id",
      "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "avatarUrl")

  public override fun fromJson(reader: JsonReader): WsEventDto.AgentAssigned.Payload {
    var id: String? = null
    var name: String? = null
    var avatarUrl: String? = null
    var conversationId: String? = null
    var timestamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here with unexpectedNull, while an
        // absent key is reported later by missingProperty; if a key repeats, the later value
        // overwrites the earlier one.
        0 -> id =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> avatarUrl = nullableStringAdapter.fromJson(reader)
        3 -> conversationId =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("conversationId",
            "conversation_id", reader)
        4 -> timestamp = nullableStringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in the order id, name, conversationId, so {"id":"a","name":"b"}
    // fails on conversation_id; absent optional fields stay null.
    return WsEventDto.AgentAssigned.Payload(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        conversationId = conversationId ?: throw Util.missingProperty("conversationId",
            "conversation_id", reader),
        avatarUrl = avatarUrl,
        timestamp = timestamp,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WsEventDto.AgentAssigned.Payload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("avatar_url")
    // If avatarUrl is null, whether this key is written at all depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.avatarUrl)
    writer.name("conversation_id")
    stringAdapter.toJson(writer, value_.conversationId)
    writer.name("timestamp")
    nullableStringAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }

  public override fun toString(): String = NameLabels.adapterLabel(54, "WsEventDto.AgentAssigned.Payload")
}
