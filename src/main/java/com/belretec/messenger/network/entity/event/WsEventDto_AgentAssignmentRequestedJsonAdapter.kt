/*
 * Converts WsEventDto.AgentAssignmentRequested to and from a JSON object with the keys "id" and
 * "payload", handing the payload to whatever adapter Moshi supplies for its type. fromJson accepts
 * the keys in any order and records in bit 0 of a mask whether "id" arrived. It then uses the
 * direct constructor if it did, or a reflectively found constructor that fills in defaults if it
 * did not. That constructor is looked up once and kept in a volatile field that later calls on any
 * thread share. toJson writes the two keys back in the same order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for WsEventDto.AgentAssignmentRequested.
 */
internal class WsEventDto_AgentAssignmentRequestedJsonAdapter(moshi: Moshi) :
    JsonAdapter<WsEventDto.AgentAssignmentRequested>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableAdapter: JsonAdapter<WsEventDto.AgentAssignmentRequested.Payload> =
      moshi.adapter(WsEventDto.AgentAssignmentRequested.Payload::class.java,
      emptySet(), "payload")

  @Volatile
  private var constructorRef: Constructor<WsEventDto.AgentAssignmentRequested>? = null

  override fun fromJson(reader: JsonReader): WsEventDto.AgentAssignmentRequested {
    var id: String? = null
    var payload: WsEventDto.AgentAssignmentRequested.Payload? = null
    // Every bit starts set; only bit 0, for the id parameter, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Clearing bit 0 marks id as supplied; for example, -1 becomes -2.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A null payload throws unexpectedNull at once, while an absent payload passes the loop
          // and is rejected by missingProperty in whichever constructor path runs below.
          payload =
              nullableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
        }
        -1 -> {
          // Unrecognised keys and their whole values, nested objects included, are skipped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bit 0 is cleared once "id" was read; otherwise the default id comes from the synthetic constructor.
    if (mask0 == 0xfffffffe.toInt()) {
      return WsEventDto.AgentAssignmentRequested(
          id = id as String,
          payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
      )
    }
    // The lookup signature must match the constructor that takes (String, Payload, Int, marker);
    // if two threads race on first use, each looks it up and stores it.
    val localConstructor: Constructor<WsEventDto.AgentAssignmentRequested> = this.constructorRef ?:
        WsEventDto.AgentAssignmentRequested::class.java.getDeclaredConstructor(String::class.java,
        WsEventDto.AgentAssignmentRequested.Payload::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // With the mask still -1 because no "id" key arrived, id is passed as null along with that
    // mask, and the last null fills the marker slot.
    return localConstructor.newInstance(
        id,
        payload ?: throw Util.missingProperty("payload", "payload", reader),
        mask0,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: WsEventDto.AgentAssignmentRequested?) {
    // Passing a null event throws NullPointerException; callers that need nulls must wrap the
    // adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("payload")
    nullableAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  public override fun toString(): String = NameLabels.adapterLabel(57,
      "WsEventDto.AgentAssignmentRequested")
}
