// Stand-in for the Snowplow tracker's events (not the real library; see Snowplow.kt): an event with
// its entities (contexts), and the self-describing event that carries a schema and its data.
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

abstract class AbstractEvent {
    val entities = ArrayList<SelfDescribingJson>()

    /** Adds [entities] to the ones sent with this event. */
    fun entities(entities: List<SelfDescribingJson>): AbstractEvent = apply { this.entities += entities }
}

class SelfDescribing(val eventData: SelfDescribingJson) : AbstractEvent() {
    constructor(schema: String, payload: Map<String, Any?>) : this(SelfDescribingJson(schema, payload))

    val schema: String get() = eventData.schema
}
