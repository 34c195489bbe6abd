/*
 * Converts a MessageDelivered event, made of an id string and a nested payload, to and from JSON.
 * id has a constructor default tracked by bit 0 of mask0. payload is required and is parsed by the
 * adapter Moshi provides for MessageDelivered.Payload. A present id builds the object directly,
 * while an absent one goes through a defaults constructor found by reflection and cached. toJson
 * writes id and then payload.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.NameLabels
import java.lang.reflect.Constructor

internal class WsEventDto_MessageDeliveredJsonAdapter(moshi: Moshi) :
    JsonAdapter<MessageDelivered>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Everything inside the payload object is read and checked by this adapter.
   */
  private val payloadAdapter: JsonAdapter<MessageDelivered.Payload> =
      moshi.adapter(MessageDelivered.Payload::class.java, emptySet(), "payload")

  /**
   * Looked up on first use of the reflective path and reused afterwards. Concurrent first calls
   * may each repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MessageDelivered>? = null

  public override fun fromJson(reader: JsonReader): MessageDelivered {
    var id: String? = null
    var payload: MessageDelivered.Payload? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // A null payload fails immediately. An absent one is caught later by missingProperty on
        // either construction path.
        1 -> payload = payloadAdapter.fromJson(reader) ?: throw unexpectedNull("payload", "payload",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask is exactly 0xfffffffe when id was read, which is why the cast of id below cannot
    // fail.
    if (mask0 == 0xfffffffe.toInt() ) {
      // All parameters with defaults are set, invoke the constructor directly
      return MessageDelivered(
          id = id as String,
          payload = payload ?: throw missingProperty("payload", "payload", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<MessageDelivered> =
          this.constructorRef ?: MessageDelivered::class.java.getDeclaredConstructor(
          String::class.java, MessageDelivered.Payload::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // id is null with bit 0 still set, so its default applies. The null last argument fills the
      // marker slot.
      return localConstructor.newInstance(
          id ,
          payload ?: throw missingProperty("payload", "payload", reader),
          mask0, null )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MessageDelivered?) {
    // Null is refused. Wrap the adapter with nullSafe to write JSON null for an absent event.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("payload")
    payloadAdapter.toJson(writer, value_.payload)
    writer.endObject()
  }

  public override fun toString(): String = NameLabels.label(49, "WsEventDto.MessageDelivered")
}
