package no.norsatix.tienda.analytics.events.dinner

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.LocationContext
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/**
 * Tracks a dinner builder session left without saving. [discardType] names the step that was left
 * (the name step or the builder itself); the list context is null when no name was given yet.
 */
data class DinnerBuilderDismissEvent(
    val builderSessionId: String,
    val mode: String,
    val discardType: String,
    val location: LocationContext,
    val dinnerListContext: DinnerListContext? = null,
) : AnalyticsEvent {
    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        dinnerBuilderSessionExtras(builderSessionId, mode, location, dinnerListContext).apply {
            put("discardType", discardType)
        }

    override fun getEventName(provider: AnalyticsProvider): String =
        "dinner_builder_dismiss"
}
