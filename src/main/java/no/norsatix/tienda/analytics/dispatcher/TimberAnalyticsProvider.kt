package no.norsatix.tienda.analytics.dispatcher

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider
import timber.log.Timber

/** Writes every event, as its name and properties, to Timber under the "Analytics" tag. */
class TimberAnalyticsProvider : AnalyticsProvider {
    override fun track(event: AnalyticsEvent) {
        Timber.tag(TAG).d("%s %s", event.getEventName(this), event.getEventExtras(this))
    }

    private companion object {
        const val TAG = "Analytics"
    }
}
