// Stand-in for the Snowplow tracker's event store contract (not the real library; see Snowplow.kt):
// where the emitter keeps payloads until the collector took them. The store itself is the tracker's
// SQLite store (support's SqliteEventStore).
package com.snowplowanalytics.snowplow.emitter

import com.snowplowanalytics.snowplow.payload.Payload
import kotlin.time.Duration

/** A stored payload and its row id. */
class EmitterEvent(val payload: Payload, val eventId: Long)

interface EventStore {
    fun add(payload: Payload)

    fun removeEvent(eventId: Long): Boolean

    fun removeEvents(eventIds: List<Long>): Boolean

    fun removeAllEvents(): Boolean

    fun size(): Long

    /** At most [limit] stored events. */
    fun getEmittableEvents(limit: Int): List<EmitterEvent>

    /** Keeps at most [byNumber] events, none older than [byAge]. */
    fun removeOldEvents(byNumber: Long, byAge: Duration)
}
