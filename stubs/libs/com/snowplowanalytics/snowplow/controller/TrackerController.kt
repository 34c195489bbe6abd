// Stand-in for the Snowplow tracker's controller (not the real library; see Snowplow.kt). Each event
// becomes one payload (event id, time, namespace, app id, the event and its contexts) in the event
// store; the tracker's background thread sends the stored ones in batches, oldest first, and removes
// those the collector took (a failed send leaves them for the next batch).
package com.snowplowanalytics.snowplow.controller

import com.belretec.messenger.support.Executor
import com.snowplowanalytics.snowplow.emitter.EventStore
import com.snowplowanalytics.snowplow.event.SelfDescribing
import com.snowplowanalytics.snowplow.payload.TrackerPayload
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class TrackerController internal constructor(
    val namespace: String,
    val appId: String,
    val endpoint: String,
    private val eventStore: EventStore,
) {

    private val client = OkHttpClient()

    /** Queues [event] for sending; returns its event id. */
    fun track(event: SelfDescribing): UUID {
        val id = UUID.randomUUID()
        val payload = linkedMapOf<String, Any?>(
            "e" to "ue",
            "eid" to id.toString(),
            "dtm" to System.currentTimeMillis().toString(),
            "tna" to namespace,
            "aid" to appId,
            "ue_pr" to SelfDescribingJson(UNSTRUCT_SCHEMA, event.eventData.map).toString(),
        )
        if (event.entities.isNotEmpty()) {
            payload["co"] = SelfDescribingJson(CONTEXTS_SCHEMA, event.entities.map { it.map }).toString()
        }
        eventStore.add(TrackerPayload().apply { addMap(payload) })
        Executor.getExecutor().execute(::flush)
        return id
    }

    private fun flush() {
        val batch = eventStore.getEmittableEvents(BATCH).sortedBy { it.eventId }
        if (batch.isEmpty()) return
        val body = JSONObject().put("schema", PAYLOAD_SCHEMA).put("data", JSONArray(batch.map { JSONObject(it.payload.map) })).toString()
        val sent = runCatching {
            client.newCall(Request.Builder().url(endpoint).post(body.toRequestBody(JSON)).build()).execute()
                .use { it.isSuccessful }
        }.getOrDefault(false)
        if (sent) eventStore.removeEvents(batch.map { it.eventId })
    }

    companion object {
        internal const val POST_PATH = "/com.snowplowanalytics.snowplow/tp2"
        const val PAYLOAD_SCHEMA = "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4"
        const val UNSTRUCT_SCHEMA = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
        const val CONTEXTS_SCHEMA = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1"
        private const val BATCH = 50
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
