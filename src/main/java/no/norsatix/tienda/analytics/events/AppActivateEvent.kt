package no.norsatix.tienda.analytics.events

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/** The app became active on a fresh launch; it carries no properties. */
object AppActivateEvent : AnalyticsEvent {
    override fun getEventName(provider: AnalyticsProvider): String = "app_activate"

    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> = emptyMap()
}
