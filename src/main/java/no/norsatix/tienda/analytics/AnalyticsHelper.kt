package no.norsatix.tienda.analytics

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/**
 * The app's single entry for analytics: hands each tracked event to every registered provider, in
 * registration order, and remembers the analytics name of the screen shown now.
 */
class AnalyticsHelper(private val providers: List<AnalyticsProvider>) {

    @Volatile
    private var currentScreenName: String? = null

    /** The last name passed to [setScreenName]; null before the first, or on an unnamed screen. */
    val screenName: String?
        get() = currentScreenName

    fun setScreenName(screenName: String?) {
        currentScreenName = screenName
    }

    fun track(event: AnalyticsEvent) {
        providers.forEach { it.track(event) }
    }
}
