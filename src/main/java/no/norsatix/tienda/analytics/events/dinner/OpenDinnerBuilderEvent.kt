package no.norsatix.tienda.analytics.events.dinner

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/**
 * Tracks the dinner builder being opened, to create a dinner ("create") or edit a saved one
 * ("edit"). A new dinner has no list yet, so [dinnerListContext] may be null.
 */
data class OpenDinnerBuilderEvent(
    val builderSessionId: String,
    val mode: String,
    val location: LocationContext,
    val dinnerListContext: DinnerListContext? = null,
    val suggestedWeekNumber: Int? = null,
) : AnalyticsEvent {
    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        dinnerBuilderSessionExtras(builderSessionId, mode, location, dinnerListContext).apply {
            suggestedWeekNumber?.let { put("suggestedWeekNumber", it) }
        }

    override fun getEventName(provider: AnalyticsProvider): String =
        "open_dinner_builder"
}
