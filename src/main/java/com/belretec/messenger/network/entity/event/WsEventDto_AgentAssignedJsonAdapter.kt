/*
 * Converts WsEventDto.AgentAssigned to and from a JSON object with the keys "id" and "payload",
 * and hands the payload to the Moshi adapter for its own type. fromJson walks the object once and
 * uses a bit mask to record whether "id" was present. It then builds the event either through the
 * plain constructor or through a reflectively found constructor that fills in defaults. toJson
 * writes the same two keys in a fixed order. The only state kept across calls is that cached
 * constructor.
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
 * JSON adapter for WsEventDto.AgentAssigned.
 */
internal class WsEventDto_AgentAssignedJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.AgentAssigned>() {
  /**
   * The index of each string here is what selectName returns, so 0 means "id" and 1 means
   * "payload"; reordering them means changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableAdapter: JsonAdapter<WsEventDto.AgentAssigned.Payload> =
      moshi.adapter(WsEventDto.AgentAssigned.Payload::class.java, emptySet(),
      "payload")

  @Volatile
  private var constructorRef: Constructor<WsEventDto.AgentAssigned>? = null

  override fun fromJson(reader: JsonReader): WsEventDto.AgentAssigned {
    var id: String? = null
    var payload: WsEventDto.AgentAssigned.Payload? = null
    // Starting at -1 sets every bit; bit 0 stands for the id parameter, which is the only default
    // tracked here.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Example: -1 and 0xfffffffe gives -2, which equals 0xfffffffe.toInt(), so the direct
          // constructor below is chosen.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          payload =
              nullableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payload", "payload", reader)
        }
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields in the JSON do not
          // fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bit 0 is cleared once "id" was read; otherwise the default id comes from the synthetic constructor.
    if (mask0 == 0xfffffffe.toInt()) {
      return WsEventDto.AgentAssigned(
          id = id as String,
          payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
      )
    }
    // The constructor is looked up once and cached; @Volatile makes a write from one thread
    // visible to the others.
    val localConstructor: Constructor<WsEventDto.AgentAssigned> = this.constructorRef ?:
        WsEventDto.AgentAssigned::class.java.getDeclaredConstructor(String::class.java,
        WsEventDto.AgentAssigned.Payload::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask goes in as the Int argument, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(
        id,
        payload ?: throw Util.missingProperty("payload", "payload", reader),
        mask0,
        null,
    )
  }

  override fun toJson(writer: JsonWriter, value_: WsEventDto.AgentAssigned?) {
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

  public override fun toString(): String = NameLabels.adapterLabel(46, "WsEventDto.AgentAssigned")
}
