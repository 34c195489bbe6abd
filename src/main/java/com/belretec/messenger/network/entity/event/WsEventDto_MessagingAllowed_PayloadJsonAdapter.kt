package com.belretec.messenger.network.entity.event

import com.belretec.messenger.support.CollectionsHolder
import com.belretec.messenger.support.JsonAdapter
import com.belretec.messenger.support.JsonOptions
import com.belretec.messenger.support.JsonReader
import com.belretec.messenger.support.JsonUtil
import com.belretec.messenger.support.JsonWriter
import com.belretec.messenger.support.Moshi

/**
 * conversation_id is required and may not be null; timestamp is optional and may be null.
 */
internal class WsEventDto_MessagingAllowed_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<WsEventDto.MessagingAllowed.Payload>() {
    private val conversationIdAdapter: JsonAdapter<String> = moshi.c(String::class.java, CollectionsHolder.d, "conversationId")
    /**
     * Wire keys are snake_case; option 0 must stay "conversation_id" and match the key written in
     * toJson.
     */
    private val options: JsonOptions = JsonOptions.a("conversation_id", "timestamp")
    private val timestampAdapter: JsonAdapter<String> = moshi.c(String::class.java, CollectionsHolder.d, "timestamp")

    public override fun toString(): String = "GeneratedJsonAdapter(WsEventDto.MessagingAllowed.Payload)"

    public override fun fromJson(reader: JsonReader): WsEventDto.MessagingAllowed.Payload {
        var conversationId: String? = null
        var timestamp: String? = null
        reader.d()
        while (reader.h()) {
            when (reader.v(this.options)) {
                -1 -> {
                    reader.B()
                    reader.C()
                }
                0 -> conversationId = this.conversationIdAdapter.fromJson(reader) ?: throw JsonUtil.m("conversationId",
                        "conversation_id", reader)
                // Unlike conversationId, a null result is kept, and a missing key leaves timestamp
                // null.
                1 -> timestamp = this.timestampAdapter.fromJson(reader)
            }
        }
        reader.f()
        // conversationId is null here only when the key never appeared, since a null value already
        // failed in the loop.
        return WsEventDto.MessagingAllowed.Payload(conversationId ?: throw JsonUtil.g("conversationId",
                "conversation_id", reader), timestamp)
    }

    public override fun toJson(writer: JsonWriter, value_: WsEventDto.MessagingAllowed.Payload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.d()
        writer.g("conversation_id")
        this.conversationIdAdapter.toJson(writer, value_.conversationId)
        writer.g("timestamp")
        this.timestampAdapter.toJson(writer, value_.timestamp)
        writer.e()
    }
}
