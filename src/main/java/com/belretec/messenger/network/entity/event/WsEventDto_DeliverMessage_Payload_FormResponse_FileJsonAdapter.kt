/*
 * Converts FormResponse.File to and from a JSON object with five keys: checksum, size, url,
 * content_type and name. All five are required. fromJson collects them in any order and fails on a
 * JSON null as each one is read. After endObject it fails on any key still missing, then builds
 * File. The four string keys share one String adapter, and size uses a Long adapter. toJson writes
 * the keys back in the same order as options, and keys not in options are skipped when reading.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormResponse_FileJsonAdapter(moshi: Moshi) :
    JsonAdapter<com.belretec.messenger.network.entity.event.FormResponse.File>() {

  /**
   * selectName indexes follow this list: 0 checksum, 1 size, 2 url, 3 content_type, 4 name. The
   * when in fromJson must use the same numbering.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("checksum",
      "size",
      "url",
      "content_type",
      "name")

  /**
   * checksum, url, content_type and name all use this adapter.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
          CollectionsHolder.EMPTY_SET,
          "checksum")

  /**
   * size is read into a 64-bit Long, so a value beyond Int range, such as 3000000000, still fits.
   */
  private val sizeAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java,
          CollectionsHolder.EMPTY_SET, "size")

  override fun toString(): String =
      NameLabels.adapterLabel(73, "WsEventDto.DeliverMessage.Payload.FormResponse.File")

  /**
   * For example, {"checksum":"c","size":12,"url":"u","content_type":"t","name":"n","extra":1}
   * gives File("c", 12, "u", "t", "n"), and extra is skipped. The same input without name throws
   * missingProperty for name. A repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): com.belretec.messenger.network.entity.event.FormResponse.File {
    var checksum: String? = null
    var size: Long? = null
    var url: String? = null
    var contentType: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          checksum =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "checksum", "checksum", reader)
        }
        1 -> {
          size =
              sizeAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("size", "size", reader)
        }
        2 -> {
          url =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("url", "url", reader)
        }
        3 -> {
          contentType =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "contentType", "content_type", reader)
        }
        4 -> {
          name =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("name", "name", reader)
        }
        -1 -> {
          // Consumes the unknown key and its whole value, whether that value is nested or not.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The arguments are positional, so they follow the constructor's parameter order: checksum,
    // size, url, contentType, name.
    return com.belretec.messenger.network.entity.event.FormResponse.File(
        checksum
            ?: throw Util.missingProperty("checksum", "checksum", reader),
        size ?: throw Util.missingProperty("size", "size", reader),
        url ?: throw Util.missingProperty("url", "url", reader),
        contentType
            ?: throw Util.missingProperty(
                "contentType", "content_type", reader),
        name
            ?: throw Util.missingProperty("name", "name", reader))
  }

  /**
   * A null File is refused rather than written as JSON null. Otherwise all five keys are written,
   * since every property is required and none can be absent.
   */
  override fun toJson(writer: JsonWriter, value: com.belretec.messenger.network.entity.event.FormResponse.File?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("checksum")
      stringAdapter.toJson(writer, value.checksum)
      writer.name("size")
      sizeAdapter.toJson(writer, value.size)
      writer.name("url")
      stringAdapter.toJson(writer, value.url)
      writer.name("content_type")
      stringAdapter.toJson(writer, value.contentType)
      writer.name("name")
      stringAdapter.toJson(writer, value.name)
      writer.endObject()
    }
  }
}
