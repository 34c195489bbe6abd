/*
 * Reads and writes Text.Content objects with the keys title, text, contentType, sources and
 * subText; sources goes through a Moshi adapter for List<Text.MessageSource>. fromJson records in
 * mask0 which of sources and subText appeared. When both did, it calls the constructor directly.
 * Otherwise it calls a constructor that takes the mask and a marker, so Text.Content's own
 * defaults fill whatever is still flagged. That constructor is found by reflection once and kept
 * in constructorRef for later calls.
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
import java.lang.reflect.Constructor

internal class WsEventDto_DeliverMessage_Payload_Text_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<Text.Content>() {

    @Volatile
    var constructorRef: Constructor<Text.Content>? = null

    val options: JsonReader.Options = JsonReader.Options.of("title", "text", "contentType", "sources", "subText")

    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY, "title")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY, "text")

    val listOfMessageSourceAdapter: JsonAdapter<List<Text.MessageSource>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Text.MessageSource::class.java),
            CollectionsHolder.EMPTY,
            "sources"
        )

    override fun fromJson(reader: JsonReader): Text.Content {
        reader.beginObject()
        // Each cleared bit marks a defaulted parameter that was present in the JSON.
        var mask0 = -1
        var title: String? = null
        var text: String? = null
        var contentType: String? = null
        var sources: List<Text.MessageSource>? = null
        var subText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                2 -> contentType = nullableStringAdapter.fromJson(reader)
                3 -> {
                    sources = listOfMessageSourceAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    subText = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -25 is -1 with bits 8 and 16 cleared, meaning both keys were seen. For example, JSON
        // with sources but no subText leaves mask0 at -1 and not 8, which is -9. The else branch
        // then runs, and the still-set bit 4 makes the constructor default subText.
        if (mask0 == -25) {
            return Text.Content(
                title,
                text ?: throw Util.missingProperty("text", "text", reader),
                contentType,
                sources,
                subText
            )
        } else {
            // The argument types must match the constructor exactly: the five parameters, then the
            // Int mask, then Util.DEFAULT_CONSTRUCTOR_MARKER. A mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException.
            val localConstructor = this.constructorRef
                ?: Text.Content::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                title,
                text ?: throw Util.missingProperty("text", "text", reader),
                contentType,
                sources,
                subText,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Text.Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value_.contentType)
        writer.name("sources")
        listOfMessageSourceAdapter.toJson(writer, value_.sources)
        writer.name("subText")
        nullableStringAdapter.toJson(writer, value_.subText)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.generatedAdapterName(68, "WsEventDto.DeliverMessage.Payload.Text.Content")
}
