package no.norsatix.tienda.analytics.events.dinner

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.model.ChangeDinnerListEventData
import no.norsatix.tienda.analytics.events.model.toMap
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/**
 * Tracks a product added to the dinner list (or its quantity raised); the counterpart of
 * [RemoveFromDinnerEvent]. The location and dinner list contexts are sent with the extras.
 */
data class AddToDinnerEvent(private val eventData: ChangeDinnerListEventData) : AnalyticsEvent {
    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        eventData.toMap() + eventData.locationContext.toMap() + eventData.dinnerListContext.toMap()

    override fun getEventName(provider: AnalyticsProvider): String =
        "add_to_dinner"
}
