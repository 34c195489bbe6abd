/*
 * Reads and writes a FormSubmissionSuccessful event as an object with id and payload. Unknown keys
 * are skipped, an explicit null for either field throws, and an absent payload throws once the
 * object is closed. When id is absent, bit 0 of the mask stays set and the object is built
 * reflectively through the default-arguments constructor, which is looked up once and cached.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class WsEventDto_FormSubmissionSuccessfulJsonAdapter(moshi: Moshi) :
    JsonAdapter<FormSubmissionSuccessful>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "payload")

  private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val payloadAdapter: JsonAdapter<FormSubmissionSuccessful.Payload> =
      moshi.adapter(FormSubmissionSuccessful.Payload::class.java, emptySet(), "payload")

  /**
   * Volatile so a constructor stored by one thread's first lookup is visible to later calls on
   * other threads; two threads arriving together may both perform the lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<FormSubmissionSuccessful>? = null

  override fun fromJson(reader: JsonReader): FormSubmissionSuccessful {
    var id: kotlin.String? = null
    var payload: FormSubmissionSuccessful.Payload? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          // Clearing bit 0 turns the mask from -1 into -2, telling the check below that id was
          // supplied.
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
      // id is cast to non-null here because the mask only reaches -2 after a non-null id was read.
      @Suppress("UNCHECKED_CAST")
      return FormSubmissionSuccessful(
        id = id as kotlin.String,
        payload = payload ?: throw Util.missingProperty("payload", "payload", reader)
      )
    } else {
      val localConstructor: Constructor<FormSubmissionSuccessful> =
          this.cachedConstructor ?: FormSubmissionSuccessful::class.java.getDeclaredConstructor(String::class.java,
          FormSubmissionSuccessful.Payload::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // The trailing null fills the marker parameter that tells this constructor apart from the
      // regular one, and mask0 tells it which parameters to default.
      return localConstructor.newInstance(
          id,
          payload ?: throw Util.missingProperty("payload", "payload", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FormSubmissionSuccessful?) {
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

  override fun toString(): kotlin.String = NameLabels.label(57, "WsEventDto.FormSubmissionSuccessful")
}
