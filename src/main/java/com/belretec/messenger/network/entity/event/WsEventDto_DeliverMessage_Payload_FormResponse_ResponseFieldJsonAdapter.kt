/*
 * Converts FormResponse.ResponseField to and from an object with type, value and files keys.
 * Unlike the other adapters here, fromJson makes no property mandatory. An absent key leaves its
 * local null, and the constructor receives whatever was read. type goes through the adapter Moshi
 * supplies for FormFieldType. files goes through a list adapter whose elements are decoded as
 * FormResponse.File objects.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.FormFieldType
import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class WsEventDto_DeliverMessage_Payload_FormResponse_ResponseFieldJsonAdapter(moshi: Moshi) :
  JsonAdapter<
      com.belretec.messenger.network.entity.event.FormResponse.ResponseField
      >() {

  // Index 0 is type, 1 is value and 2 is files; these select the when branches in fromJson.
  private val options: JsonReader.Options =
      JsonReader.Options.of("type", "value", "files")

  private val typeAdapter: JsonAdapter<FormFieldType> =
      moshi.adapter(
          FormFieldType::class.java,
          CollectionsHolder.EMPTY_SET,
          "type")

  private val valueAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, CollectionsHolder.EMPTY_SET, "value")

  // MutableList::class.java is java.util.List, so Moshi returns a collection adapter for
  // List<File>. Each element is decoded by the File adapter that Moshi resolves.
  private val filesAdapter:
      JsonAdapter<
          List<com.belretec.messenger.network.entity.event.FormResponse.File>?> =
      moshi.adapter(
          Types.newParameterizedType(
              MutableList::class.java,
              com.belretec.messenger.network.entity.event.FormResponse.File::class.java),
          CollectionsHolder.EMPTY_SET,
          "files")

  override fun toString(): String =
      NameLabels.adapterLabel(82,
          "WsEventDto.DeliverMessage.Payload.FormResponse.ResponseField")

  // There are no required-field checks. For example, an object with only type yields
  // ResponseField(type, null, null), and {} yields all three as null. A repeated key keeps its
  // last value.
  override fun fromJson(reader: JsonReader): com.belretec.messenger.network.entity.event.FormResponse.ResponseField {
    var type: FormFieldType? = null
    var value: String? = null
    var files:
        List<com.belretec.messenger.network.entity.event.FormResponse.File>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = typeAdapter.fromJson(reader)
        }
        1 -> {
          value = valueAdapter.fromJson(reader)
        }
        2 -> {
          files = filesAdapter.fromJson(reader)
        }
        -1 -> {
          // For an unknown key, the name and value are consumed so parsing continues at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return com.belretec.messenger.network.entity.event.FormResponse.ResponseField(
        type, value, files)
  }

  // All three keys are written even when a property is null. Each null goes to its adapter, and
  // the writer's null handling decides the output.
  override fun toJson(
    writer: JsonWriter,
    value:
        com.belretec.messenger.network.entity.event.FormResponse.ResponseField?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    } else {
      writer.beginObject()
      writer.name("type")
      typeAdapter.toJson(writer, value.type)
      writer.name("value")
      valueAdapter.toJson(writer, value.value)
      writer.name("files")
      filesAdapter.toJson(writer, value.files)
      writer.endObject()
    }
  }
}
