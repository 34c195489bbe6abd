package no.norsatix.tienda.analytics.model

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent

/** A destination for tracked events; the analytics module registers each one bound to this type. */
interface AnalyticsProvider {
    fun track(event: AnalyticsEvent)
}
