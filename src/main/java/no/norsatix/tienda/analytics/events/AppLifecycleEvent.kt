package no.norsatix.tienda.analytics.events

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/** A step in the app's life, sent as its lower-case name under "event". */
data class AppLifecycleEvent(val event: Event) : AnalyticsEvent {
    enum class Event {
        Foreground,
        Background,
        Kill,
    }

    override fun getEventName(provider: AnalyticsProvider): String = "app_lifecycle"

    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        mapOf("event" to event.name.lowercase())
}
