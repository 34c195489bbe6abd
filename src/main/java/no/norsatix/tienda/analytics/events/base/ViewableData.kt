package no.norsatix.tienda.analytics.events.base

import no.norsatix.tienda.analytics.events.context.EventContext

/**
 * The impression data an item hands on as a [Viewable]. Null contexts are dropped.
 */
open class ViewableData(
    val schema: String,
    val eventName: String,
    val viewableMap: Map<String, Any>,
    eventContexts: List<EventContext?>,
    val state: Viewable.State = Viewable.State.TRACK,
) {
    val eventContexts: List<EventContext> = eventContexts.filterNotNull()
}
