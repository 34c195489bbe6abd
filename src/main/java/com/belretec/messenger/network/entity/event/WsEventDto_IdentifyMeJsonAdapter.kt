/*
 * Converts an IdentifyMe event, made of an id string and a nested payload object, to and from
 * JSON. id has a constructor default, so fromJson records in mask0 whether id was read. When it
 * was read, the class is built directly. Otherwise a Kotlin defaults constructor, found by
 * reflection, is called with the mask so the default is used. The payload is delegated to the
 * adapter Moshi supplies for IdentifyMe.Payload, and toJson writes id and then payload.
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

internal class WsEventDto_IdentifyMeJsonAdapter(moshi: Moshi) :
    JsonAdapter<IdentifyMe>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val payloadAdapter: JsonAdapter<IdentifyMe.Payload> =
      moshi.adapter(IdentifyMe.Payload::class.java, emptySet(), "payload")

  /**
   * Holds the defaults constructor, which is looked up on first need and then cached. Concurrent
   * first calls may each repeat the lookup before one write sticks.
   */
  @Volatile
  private var constructorRef: Constructor<IdentifyMe>? = null

  public override fun fromJson(reader: JsonReader): IdentifyMe {
    var id: String? = null
    var payload: IdentifyMe.Payload? = null
    // All bits start set (-1). A set bit tells the defaults constructor to use the default for
    // that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          // Clears bit 0 (id) only after a non-null id is stored, so -1 becomes 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> payload = payloadAdapter.fromJson(reader) ?: throw unexpectedNull("payload",
            "payload", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffe exactly when id was read, which is also why the cast of id below
    // cannot fail.
    if (mask0 == 0xfffffffe.toInt() ) {
      // All parameters with defaults are set, invoke the constructor directly
      return IdentifyMe(
          id = id as String,
          payload = payload ?: throw missingProperty("payload", "payload", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<IdentifyMe> =
          this.constructorRef ?: IdentifyMe::class.java.getDeclaredConstructor(
          String::class.java, IdentifyMe.Payload::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Here id is null and bit 0 is still set, so the constructor ignores the null and applies
      // id's default. payload has no bit and must still be present. The trailing null fills the
      // marker parameter.
      return localConstructor.newInstance(
          id ,
          payload ?: throw missingProperty("payload", "payload", reader),
          mask0, null )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: IdentifyMe?) {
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

  public override fun toString(): String = NameLabels.label(43, "WsEventDto.IdentifyMe")
}
