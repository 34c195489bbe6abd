package no.norsatix.tienda.analytics.dispatcher.snow

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.context.EventContext

/**
 * An event sent as a self-describing event: [schema] names the JSON schema its extras follow, and
 * [eventContexts] are attached to it as contexts.
 */
interface UnstructuredEvent : AnalyticsEvent {
    val schema: String

    val eventContexts: List<EventContext>
}
