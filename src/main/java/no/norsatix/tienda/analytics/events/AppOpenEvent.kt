package no.norsatix.tienda.analytics.events

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/** The app was launched fresh; [isCustomer] tells whether a user was logged in at that moment. */
data class AppOpenEvent(val isCustomer: Boolean) : AnalyticsEvent {
    override fun getEventName(provider: AnalyticsProvider): String = "app_open"

    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        mapOf("isCustomer" to isCustomer)
}
