/*
 * Converts IdentifyMe.Payload to and from a JSON object with a required type and three optional
 * strings: name, email and token. Each optional string owns one bit in mask0. The object is built
 * directly only when all three keys appeared. Otherwise the cached Kotlin defaults constructor
 * receives the mask, so the missing ones take their defaults. type is read through its own
 * non-null adapter and is required on both paths.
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

internal class WsEventDto_IdentifyMe_PayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<IdentifyMe.Payload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "name", "email", "token")

  private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * This String adapter is nullable, so name, email and token accept JSON null without error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  @Volatile
  private var constructorRef: Constructor<IdentifyMe.Payload>? = null

  public override fun fromJson(reader: JsonReader): IdentifyMe.Payload {
    var type: String? = null
    var name: String? = null
    var email: String? = null
    var token: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        // Bit 1 is cleared even when the value is null. An explicit null therefore overrides the
        // default, while an absent key keeps it.
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          email = stringAdapter.fromJson(reader)
          // Bit 2 tracks email, cleared the same way.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          token = stringAdapter.fromJson(reader)
          // Bit 3 tracks token, cleared the same way.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Starting from -1, clearing bits 1, 2 and 3 gives 0xfffffff1, and any other value means at
    // least one optional key was absent. For example, reading only name leaves 0xfffffffd and
    // takes the reflective path.
    if (mask0 == 0xfffffff1.toInt() ) {
      // All parameters with defaults are set, invoke the constructor directly
      return IdentifyMe.Payload(
          type = type ?: throw missingProperty("type", "type", reader),
          name = name,
          email = email,
          token = token
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor: Constructor<IdentifyMe.Payload> =
          this.constructorRef ?: IdentifyMe.Payload::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then the mask, then a null marker. A
      // missing type throws before the constructor runs.
      return localConstructor.newInstance(
          type ?: throw missingProperty("type", "type", reader),
          name ,
          email ,
          token ,
          mask0, null )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: IdentifyMe.Payload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    // Null optional values go through the writer's null handling, so whether the key appears
    // depends on the writer's serializeNulls setting.
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }

  public override fun toString(): String = NameLabels.label(51, "WsEventDto.IdentifyMe.Payload")
}
