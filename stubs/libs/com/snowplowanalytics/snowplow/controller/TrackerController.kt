// Stand-in for the Snowplow tracker's controller (not the real library; see Snowplow.kt). Each event
// becomes one payload (event id, time, namespace, app id, the event and its contexts); the payloads
// wait in order and are sent in batches by one background thread, and those a failed send kept are
// sent with the next batch.
package com.snowplowanalytics.snowplow.controller

import com.snowplowanalytics.snowplow.event.SelfDescribing
import com.snowplowanalytics.snowplow.payload.SelfDescribingJson
import java.util.UUID
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class TrackerController internal constructor(val namespace: String, val appId: String, val endpoint: String) {

    private val pending = ArrayList<JSONObject>()
    private val sender = Executors.newSingleThreadExecutor { Thread(it, "tracker-$namespace").apply { isDaemon = true } }
    private val client = OkHttpClient()

    /** Queues [event] for sending; returns its event id. */
    fun track(event: SelfDescribing): UUID {
        val id = UUID.randomUUID()
        val payload = JSONObject()
            .put("e", "ue")
            .put("eid", id.toString())
            .put("dtm", System.currentTimeMillis().toString())
            .put("tna", namespace)
            .put("aid", appId)
            .put("ue_pr", SelfDescribingJson(UNSTRUCT_SCHEMA, event.eventData.map).toString())
        if (event.entities.isNotEmpty()) {
            payload.put("co", SelfDescribingJson(CONTEXTS_SCHEMA, event.entities.map { it.map }).toString())
        }
        synchronized(pending) { pending += payload }
        sender.execute(::flush)
        return id
    }

    private fun flush() {
        val batch = synchronized(pending) { pending.toList().also { pending.clear() } }
        if (batch.isEmpty()) return
        val body = JSONObject().put("schema", PAYLOAD_SCHEMA).put("data", JSONArray(batch)).toString()
        val sent = runCatching {
            client.newCall(Request.Builder().url(endpoint).post(body.toRequestBody(JSON)).build()).execute()
                .use { it.isSuccessful }
        }.getOrDefault(false)
        if (!sent) synchronized(pending) { pending.addAll(0, batch) }
    }

    companion object {
        internal const val POST_PATH = "/com.snowplowanalytics.snowplow/tp2"
        const val PAYLOAD_SCHEMA = "iglu:com.snowplowanalytics.snowplow/payload_data/jsonschema/1-0-4"
        const val UNSTRUCT_SCHEMA = "iglu:com.snowplowanalytics.snowplow/unstruct_event/jsonschema/1-0-0"
        const val CONTEXTS_SCHEMA = "iglu:com.snowplowanalytics.snowplow/contexts/jsonschema/1-0-1"
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
