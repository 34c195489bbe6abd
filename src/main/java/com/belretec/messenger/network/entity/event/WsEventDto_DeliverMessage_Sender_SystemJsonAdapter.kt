/*
 * Reads and writes a System sender as a JSON object with keys id, from and subtype, all three read
 * through one shared String adapter with no null checks. fromJson accepts the keys in any order
 * and skips unknown ones. It then builds the object directly, or through the cached
 * default-arguments constructor when "from" never appeared. toJson writes the three keys in fixed
 * order.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_DeliverMessage_Sender_SystemJsonAdapter(moshi: Moshi) :
    JsonAdapter<System>() {
  /**
   * selectName returns the index in this list (0 id, 1 from, 2 subtype), or -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "from", "subtype")

  private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Looked up on the first fromJson that lacks "from" and reused afterwards; volatile so a
   * reference stored by one thread is seen by others.
   */
  @Volatile
  private var cachedConstructor: Constructor<System>? = null

  override fun fromJson(reader: JsonReader): System {
    var id: kotlin.String? = null
    var from: kotlin.String? = null
    var subtype: kotlin.String? = null
    // Each set bit asks the constructor for a parameter's default; -1 starts with every bit set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> {
          from = stringAdapter.fromJson(reader)
          // Clears bit 1 (value 2), the from parameter: -1 and 0xfffffffd gives 0xfffffffd, i.e.
          // -3, the value checked below.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> subtype = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only when "from" was present can the regular constructor be used; otherwise its default applies.
    if (mask0 == 0xfffffffd.toInt()) {

      @Suppress("UNCHECKED_CAST")
      return System(
        id = id,
        from = from,
        subType = subtype
      )
    } else {
      val localConstructor: Constructor<System> =
          this.cachedConstructor ?: System::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Arguments follow the order id, from, subtype, then the mask and a null marker; absent id
      // or subtype is passed as null.
      return localConstructor.newInstance(
          id,
          from,
          subtype,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: System?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("from")
    stringAdapter.toJson(writer, value_.from)
    writer.name("subtype")
    stringAdapter.toJson(writer, value_.subType)
    writer.endObject()
  }

  override fun toString(): kotlin.String = NameLabels.label(61,
      "WsEventDto.DeliverMessage.Sender.System")
}
