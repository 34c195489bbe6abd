/*
 * Describes removing an item from a dinner list as an unstructured analytics event with a fixed
 * schema and event name. The contexts are the event data's location and dinner-list contexts, and
 * the extras come from the event data's toMap conversion.
 */
package no.norsatix.tienda.analytics.events.dinner

import no.norsatix.tienda.analytics.dispatcher.snow.UnstructuredEvent
import no.norsatix.tienda.analytics.events.context.EventContext
import no.norsatix.tienda.analytics.events.model.ChangeDinnerListEventData
import no.norsatix.tienda.analytics.events.model.toMap
import no.norsatix.tienda.analytics.model.AnalyticsProvider

data class RemoveFromDinnerEvent(private val eventData: ChangeDinnerListEventData) : UnstructuredEvent {
    override val schema = "iglu:com.oda/remove_from_dinner/jsonschema/1-0-0"
    override val eventContexts: List<EventContext>
        get() = listOf(
            eventData.locationContext,
            eventData.dinnerListContext
        )

    /**
     * The provider argument is not read, so every provider receives the same extras.
     */
    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        eventData.toMap()

    override fun getEventName(provider: AnalyticsProvider): String =
        "remove_from_dinner"
}
