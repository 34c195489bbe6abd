/*
 * Converts Text.MessageSource to and from a JSON object whose five keys (type, url, title,
 * articleId and companyId) are all required and non-null. type goes through a SourceType adapter
 * from Moshi, and the four strings share one String adapter. fromJson collects values in locals
 * and skips unknown keys. It builds the object only after endObject, once each local has been
 * checked.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_Text_MessageSourceJsonAdapter(moshi: Moshi) :
    JsonAdapter<Text.MessageSource>() {

    /**
     * selectName returns indices 0 to 4 for these keys in this order, and the when branches in
     * fromJson depend on that order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("type", "url", "title", "articleId", "companyId")

    val sourceTypeAdapter: JsonAdapter<SourceType> =
        moshi.adapter(SourceType::class.java, CollectionsHolder.EMPTY, "type")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.EMPTY, "url")

    override fun fromJson(reader: JsonReader): Text.MessageSource {
        reader.beginObject()
        var type: SourceType? = null
        var url: String? = null
        var title: String? = null
        var articleId: String? = null
        var companyId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for any key throws unexpectedNull right away, naming both the
                // property and the JSON key. If a key repeats, the later value replaces the
                // earlier one.
                0 -> type = sourceTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> articleId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("articleId", "articleId", reader)
                4 -> companyId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("companyId", "companyId", reader)
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so when both type and url are absent the error reports
        // type.
        return Text.MessageSource(
            type ?: throw Util.missingProperty("type", "type", reader),
            url ?: throw Util.missingProperty("url", "url", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            articleId ?: throw Util.missingProperty("articleId", "articleId", reader),
            companyId ?: throw Util.missingProperty("companyId", "companyId", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; the message points to nullSafe() for
     * nullable use.
     */
    override fun toJson(writer: JsonWriter, value_: Text.MessageSource?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        sourceTypeAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("articleId")
        stringAdapter.toJson(writer, value_.articleId)
        writer.name("companyId")
        stringAdapter.toJson(writer, value_.companyId)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.generatedAdapterName(74, "WsEventDto.DeliverMessage.Payload.Text.MessageSource")
}
