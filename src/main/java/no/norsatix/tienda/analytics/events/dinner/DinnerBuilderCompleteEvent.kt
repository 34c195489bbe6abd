package no.norsatix.tienda.analytics.events.dinner

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/**
 * Tracks a dinner builder session ended by saving the dinner, with the list as it was saved.
 */
data class DinnerBuilderCompleteEvent(
    val builderSessionId: String,
    val mode: String,
    val location: LocationContext,
    val dinnerListContext: DinnerListContext,
) : AnalyticsEvent {
    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        dinnerBuilderSessionExtras(builderSessionId, mode, location, dinnerListContext)

    override fun getEventName(provider: AnalyticsProvider): String =
        "dinner_builder_complete"
}
