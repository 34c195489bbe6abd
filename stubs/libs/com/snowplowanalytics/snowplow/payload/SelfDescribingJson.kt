// Stand-in for the Snowplow tracker's self-describing JSON (not the real library; see Snowplow.kt).
package com.snowplowanalytics.snowplow.payload

import org.json.JSONObject

/** [data] described by the Iglu [schema]; maps and lists in it are sent as JSON objects and arrays. */
class SelfDescribingJson(val schema: String, val data: Any?) {
    val map: Map<String, Any?> get() = mapOf("schema" to schema, "data" to data)

    override fun toString(): String = JSONObject(map).toString()
}
