/*
 * Reads and writes the form-without-conversation widget mode as a JSON object with two required
 * strings, "friendlyOrganizationId" and "friendlyEndpointId". Reading collects each into a
 * nullable local, skips unknown names, and checks after the object closes that both were seen
 * before calling the constructor. Writing emits both names in the same fixed order.
 */
package com.belretec.messenger.network.entity.settings

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util


/**
 * Moshi adapter for `WidgetMode.FormWithoutConversation`.
 */
class WidgetMode_FormWithoutConversationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<`WidgetMode$FormWithoutConversation`>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "friendlyOrganizationId",
        "friendlyEndpointId"
    )

    /**
     * One String adapter is shared by both fields, so both are read and written the same way.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "friendlyOrganizationId")

    override fun fromJson(reader: JsonReader): `WidgetMode$FormWithoutConversation` {
        reader.beginObject()
        var friendlyOrganizationId: String? = null
        var friendlyEndpointId: String? = null

        while (reader.hasNext()) {
            // Indexes 0 and 1 follow the order given to options; a repeated key overwrites the
            // value read before it.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once through unexpectedNull, which is a
                    // different error from the key being absent.
                    friendlyOrganizationId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "friendlyOrganizationId",
                                "friendlyOrganizationId",
                                reader
                            )
                }
                1 -> {
                    friendlyEndpointId =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "friendlyEndpointId",
                                "friendlyEndpointId",
                                reader
                            )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported through missingProperty only after endObject, checking the
        // organization id first, so {"friendlyEndpointId":"e"} fails naming
        // friendlyOrganizationId.
        if (friendlyOrganizationId == null) {
            throw Util.missingProperty(
                "friendlyOrganizationId",
                "friendlyOrganizationId",
                reader
            )
        }
        if (friendlyEndpointId == null) {
            throw Util.missingProperty(
                "friendlyEndpointId",
                "friendlyEndpointId",
                reader
            )
        }
        return `WidgetMode$FormWithoutConversation`(friendlyOrganizationId, friendlyEndpointId)
    }

    /**
     * A null value is rejected rather than written as JSON null, as in the event adapters.
     */
    override fun toJson(writer: JsonWriter, `value`: `WidgetMode$FormWithoutConversation`?) {
        if (`value` == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("friendlyOrganizationId")
        stringAdapter.toJson(writer, `value`.friendlyOrganizationId)
        writer.name("friendlyEndpointId")
        stringAdapter.toJson(writer, `value`.friendlyEndpointId)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("WidgetMode.FormWithoutConversation").append(')')
    }
}
