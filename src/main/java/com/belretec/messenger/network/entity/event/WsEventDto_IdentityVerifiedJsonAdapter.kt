/*
 * Converts an IdentityVerified event, which holds only an id string, to and from JSON. fromJson
 * notes in bit 0 of mask0 whether id was read. If it was, the class is built directly. If not, the
 * cached Kotlin defaults constructor is called so id takes its default. toJson writes the single
 * id key.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import com.belretec.messenger.support.NameLabels
import java.lang.reflect.Constructor

internal class WsEventDto_IdentityVerifiedJsonAdapter(moshi: Moshi) :
    JsonAdapter<IdentityVerified>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  /**
   * The adapter is typed nullable, yet fromJson still rejects a JSON null id through
   * unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  @Volatile
  private var constructorRef: Constructor<IdentityVerified>? = null

  public override fun fromJson(reader: JsonReader): IdentityVerified {
    var id: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
          // Bit 0 clears only after a non-null id is stored, so -1 becomes 0xfffffffe.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent id is the only way to reach the reflective branch, so an empty object {} produces
    // the default id.
    if (mask0 == 0xfffffffe.toInt() ) {
      // All parameters with defaults are set, invoke the constructor directly
      return IdentityVerified(
          id = id as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<IdentityVerified> =
          this.constructorRef ?: IdentityVerified::class.java.getDeclaredConstructor(
          String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // id is null here and bit 0 is set, so the null is ignored in favour of the default. The
      // final null fills the marker slot.
      return localConstructor.newInstance(
          id ,
          mask0, null )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: IdentityVerified?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  public override fun toString(): String = NameLabels.label(49, "WsEventDto.IdentityVerified")
}
