/*
 * Maps a User sender, which carries no fields, to and from JSON: fromJson reads past every key of
 * the object and returns a fresh User(), and toJson writes an empty object.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class WsEventDto_DeliverMessage_Sender_UserJsonAdapter(moshi: Moshi) :
    JsonAdapter<User>() {
  /**
   * With no names listed, selectName returns -1 for every key, so each one is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun fromJson(reader: JsonReader): User {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return User()
  }

  override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }

  override fun toString(): kotlin.String = NameLabels.label(59, "WsEventDto.DeliverMessage.Sender.User")
}
