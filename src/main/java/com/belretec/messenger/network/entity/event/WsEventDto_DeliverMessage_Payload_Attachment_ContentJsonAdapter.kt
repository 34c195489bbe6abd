/*
 * Maps the Content object inside an attachment to and from a JSON object with the keys url, name,
 * content_type, size and checksum. All five keys are required. fromJson rejects a JSON null as
 * soon as it is read, rejects a missing key after the object closes, and then passes the values to
 * the Content constructor by name. The four text fields share one String adapter, while size goes
 * through Moshi's adapter for the primitive long type. toJson writes the keys in the same order
 * that the options list them.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_Attachment_ContentJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.DeliverMessage.Payload.Attachment.Content>() {
    /**
     * Index order here matches the case order in the when below: 0 is url and 4 is checksum.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("url", "name", "content_type", "size", "checksum")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, CollectionsHolder.INSTANCE, "url")

    /**
     * Requested for the primitive long class, which matches the non-null size property.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType as Class<*>, CollectionsHolder.INSTANCE, "size")

    override fun fromJson(reader: JsonReader): WsEventDto.DeliverMessage.Payload.Attachment.Content {
        reader.beginObject()
        var url: String? = null
        var name: String? = null
        var contentType: String? = null
        // Nullable only to record whether "size" has been seen; a null at the end means the key
        // was absent.
        var size: Long? = null
        var checksum: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skips unknown keys together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> contentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("contentType", "content_type", reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                3 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                4 -> checksum = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checksum", "checksum", reader)
            }
        }
        reader.endObject()
        // Example: an object with url, name, content_type and size but no checksum throws
        // missingProperty for checksum here, and nothing partial is returned.
        return WsEventDto.DeliverMessage.Payload.Attachment.Content(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            contentType = contentType ?: throw Util.missingProperty("contentType", "content_type", reader),
            size = size ?: throw Util.missingProperty("size", "size", reader),
            checksum = checksum ?: throw Util.missingProperty("checksum", "checksum", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WsEventDto.DeliverMessage.Payload.Attachment.Content?) {
        val value_: WsEventDto.DeliverMessage.Payload.Attachment.Content = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("content_type")
        stringAdapter.toJson(writer, value_.contentType)
        writer.name("size")
        // size is written through the long adapter, the counterpart of the read above.
        longAdapter.toJson(writer, value_.size)
        writer.name("checksum")
        stringAdapter.toJson(writer, value_.checksum)
        writer.endObject()
    }

    override fun toString(): String =
        NameLabels.adapterLabel(74, "WsEventDto.DeliverMessage.Payload.Attachment.Content")
}
