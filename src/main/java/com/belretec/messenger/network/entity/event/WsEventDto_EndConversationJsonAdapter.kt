/*
 * Converts an EndConversation event to and from a JSON object with a required payload and an id
 * that may be left out. fromJson reads the keys in any order, rejects explicit nulls for both, and
 * throws if payload never appeared. A missing id is tracked in a bit mask so that the constructor
 * taking default arguments supplies it. toJson always writes both keys.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_EndConversationJsonAdapter(moshi: Moshi) :
    JsonAdapter<EndConversation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

  private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val payloadAdapter: JsonAdapter<EndConversation.Payload> =
      moshi.adapter(EndConversation.Payload::class.java, emptySet(), "payload")

  @Volatile
  private var cachedConstructor: Constructor<EndConversation>? = null

  override fun fromJson(reader: JsonReader): EndConversation {
    var id: kotlin.String? = null
    var payload: EndConversation.Payload? = null
    // Bit 0 stands for id; it stays set, and so asks for id's default, unless a non-null id is
    // read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          // -1 and 0xfffffffe gives -2, the value that selects the direct constructor below.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          payload = payloadAdapter.fromJson(reader)
          if (payload == null) {
            throw Util.unexpectedNull("payload", "payload", reader)
          }
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Without "id" the synthetic default constructor fills in its default value.
    if (mask0 == 0xfffffffe.toInt()) {
      // The cast on id holds because bit 0 is cleared only after a non-null id was read.
      @Suppress("UNCHECKED_CAST")
      return EndConversation(
        id = id as kotlin.String,
        payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
      )
    } else {
      val localConstructor: Constructor<EndConversation> =
          this.cachedConstructor ?: EndConversation::class.java.getDeclaredConstructor(String::class.java,
          EndConversation.Payload::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // For input {"payload":{...}} the mask is still -1, so id is passed as null with bit 0 set
      // and the constructor substitutes its default.
      return localConstructor.newInstance(
          id,
          payload ?: throw Util.missingProperty("payload", "payload", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: EndConversation?) {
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

  override fun toString(): kotlin.String = NameLabels.label(48, "WsEventDto.EndConversation")
}
