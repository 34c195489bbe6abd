package no.norsatix.tienda.analytics.events.base

import no.norsatix.tienda.analytics.events.context.EventContext

/**
 * An item whose display on screen can be tracked as an impression: the event's name and schema,
 * its contexts and properties, and whether it is tracked at all (by default it is).
 */
interface Viewable {
    val eventName: String

    val viewableSchema: String

    val viewableState: State
        get() = State.TRACK

    val eventContexts: List<EventContext>

    fun toViewableMap(): Map<String, Any>

    enum class State {
        TRACK,
        SKIP,
    }
}
