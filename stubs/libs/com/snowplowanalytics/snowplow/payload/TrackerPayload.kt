// Stand-in for the Snowplow tracker's payloads (not the real library; see Snowplow.kt): one event's
// fields by name, as the event store keeps them and the emitter sends them.
package com.snowplowanalytics.snowplow.payload

interface Payload {
    val map: Map<String, Any?>

    fun addMap(map: Map<String, Any?>)
}

class TrackerPayload : Payload {
    private val fields = LinkedHashMap<String, Any?>()

    override val map: Map<String, Any?> get() = fields

    override fun addMap(map: Map<String, Any?>) {
        fields.putAll(map)
    }
}
