/*
 * Reads and writes FormResponse.Content, an object with id, reply_to_message_id, a fields map and
 * an optional formVersion. fromJson collects the keys in any order and skips unknown ones. It then
 * checks the three required values and calls the constructor. toJson writes the same four keys in
 * the order of options. Each value in the fields map is converted by the adapter Moshi resolves
 * for FormResponse.ResponseField, so nested field objects pass through that adapter.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormResponse_ContentJsonAdapter(moshi: Moshi) :
  JsonAdapter<com.belretec.messenger.network.entity.event.FormResponse.Content>() {

  /**
   * Each key's index here equals its branch in fromJson: 0 id, 1 reply_to_message_id, 2 fields, 3
   * formVersion. formVersion is matched in camel case, unlike the snake_case keys beside it, and
   * toJson writes it the same way.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "reply_to_message_id", "fields", "formVersion")

  /**
   * Both id and reply_to_message_id use this adapter.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "id")

  /**
   * The type is built as a parameterized Map<String, ResponseField>, so Moshi returns a map
   * adapter. That adapter takes keys from the JSON object's names and decodes each value as a
   * ResponseField.
   */
  private val fieldsAdapter: JsonAdapter<Map<String, com.belretec.messenger.network.entity.event.FormResponse.ResponseField>> =
      moshi.adapter(
          Types.newParameterizedType(
              Map::class.java,
              String::class.java,
              com.belretec.messenger.network.entity.event.FormResponse.ResponseField::class
                  .java),
          CollectionsHolder.EMPTY_SET,
          "fields")

  /**
   * It uses the boxed Integer class so the adapter can yield null. formVersion stays null when its
   * key is absent.
   */
  private val formVersionAdapter: JsonAdapter<Int?> =
      moshi.adapter(
          Int::class.javaObjectType,
          CollectionsHolder.EMPTY_SET,
          "formVersion")

  override fun toString(): String =
      NameLabels.adapterLabel(
          76, "WsEventDto.DeliverMessage.Payload.FormResponse.Content")

  /**
   * id, reply_to_message_id and fields are required. JSON null in any of them throws
   * unexpectedNull when the value is read, and a missing key throws missingProperty after
   * endObject. For example, {"id":"a","reply_to_message_id":"b","fields":{}} gives Content("a",
   * "b", an empty map, null).
   */
  override fun fromJson(reader: JsonReader): com.belretec.messenger.network.entity.event.FormResponse.Content {
    var id: String? = null
    var replyToMessageId: String? = null
    var fields: Map<String, FormResponse.ResponseField>? =
        null
    var formVersion: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          replyToMessageId =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull(
                      "replyToMessageId", "reply_to_message_id", reader)
        }
        2 -> {
          fields =
              fieldsAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("fields", "fields", reader)
        }
        3 -> {
          formVersion = formVersionAdapter.fromJson(reader)
        }
        -1 -> {
          // For an unmatched key, the name and value are skipped to keep the reader aligned on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return com.belretec.messenger.network.entity.event.FormResponse.Content(
        id ?: throw Util.missingProperty("id", "id", reader),
        replyToMessageId
            ?: throw Util.missingProperty(
                "replyToMessageId", "reply_to_message_id", reader),
        fields
            ?: throw Util.missingProperty("fields", "fields", reader),
        formVersion)
  }

  /**
   * A null Content is refused with NullPointerException. A null formVersion is still handed to
   * formVersionAdapter, and the writer's null handling decides the output.
   */
  override fun toJson(writer: JsonWriter, value: com.belretec.messenger.network.entity.event.FormResponse.Content?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value.id)
      writer.name("reply_to_message_id")
      stringAdapter.toJson(writer, value.replyToMessageId)
      writer.name("fields")
      fieldsAdapter.toJson(writer, value.fields)
      writer.name("formVersion")
      formVersionAdapter.toJson(writer, value.formVersion)
      writer.endObject()
    }
  }
}
