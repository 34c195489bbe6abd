package no.norsatix.tienda.analytics.events.base

import no.norsatix.tienda.analytics.model.AnalyticsProvider

/**
 * Anything [no.norsatix.tienda.analytics.AnalyticsHelper.track] accepts. Each provider asks the
 * event for its name and properties, so an event may describe itself differently per provider.
 */
interface AnalyticsEvent {
    fun getEventName(provider: AnalyticsProvider): String

    fun getEventExtras(provider: AnalyticsProvider): Map<String, Any>
}
