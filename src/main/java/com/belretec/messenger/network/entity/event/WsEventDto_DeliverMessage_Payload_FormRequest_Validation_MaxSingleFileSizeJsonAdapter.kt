/*
 * Reads and writes a MaxSingleFileSize validation rule, which pairs an error message with a
 * numeric limit, as a JSON object. Both properties are required. The loop assigns each one by its
 * position in the options and skips any other name. The object is built only after endObject, so a
 * missing property is reported along with the reader's path.
 */
package com.belretec.messenger.network.entity.event

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.belretec.messenger.support.StringBuilders
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_Validation_MaxSingleFileSizeJsonAdapter(moshi: Moshi)
    : JsonAdapter<MaxSingleFileSize>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorMessage", "limit")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorMessage")

  /**
   * Moshi's Long adapter reads the value with nextLong. A fractional number such as 1.5 therefore
   * fails rather than being truncated, while a quoted "1024" is accepted.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "limit")

  public override fun toString(): String =
      StringBuilders.build(96, "WsEventDto.DeliverMessage.Payload.FormRequest.Validation.MaxSingleFileSize")

  public override fun fromJson(reader: JsonReader):
      MaxSingleFileSize? {
    var errorMessage: String? = null
    var limit: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorMessage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorMessage",
            "errorMessage", reader)
        // The limit is taken as given, so zero or negative values pass through unchecked.
        1 -> limit = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MaxSingleFileSize(
        errorMessage= errorMessage ?: throw Util.missingProperty("errorMessage", "errorMessage", reader),
        limit= limit ?: throw Util.missingProperty("limit", "limit", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: MaxSingleFileSize?) {
    if (value_ === null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("errorMessage")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.name("limit")
    // The limit is written as a JSON number, so a value that was read from a quoted string comes
    // back unquoted.
    longAdapter.toJson(writer, value_.limit)
    writer.endObject()
  }
}
