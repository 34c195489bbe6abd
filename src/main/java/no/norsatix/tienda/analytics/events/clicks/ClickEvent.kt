/*
 * Flattens a click's data into one "click" event map; the provider is ignored, so every provider
 * gets the same name and keys.
 */
package no.norsatix.tienda.analytics.events.clicks

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/** A tracked click, described by its click data. Optional fields are sent only when set. */
data class ClickEvent(val clickEventData: ClickEventData) : AnalyticsEvent {
    override fun getEventName(provider: AnalyticsProvider): String = "click"

    /**
     * action, resourceType and resourceValue are always put; elementType and elementId are put
     * only when non-null.
     */
    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> = buildMap {
        put("action", clickEventData.action)
        put("resourceType", clickEventData.resourceType)
        put("resourceValue", clickEventData.resourceValue)
        clickEventData.elementType?.let { put("elementType", it) }
        clickEventData.elementId?.let { put("elementId", it) }
        // The location context's keys are merged into this flat map rather than nested, and putAll
        // replaces any key of the same name already put above.
        clickEventData.locationContext?.let { putAll(it.toMap()) }
    }
}
