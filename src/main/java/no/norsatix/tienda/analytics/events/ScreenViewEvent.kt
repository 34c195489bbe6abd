/*
 * Turns a screen view into a "screen_view" event with camelCase keys; the provider argument is
 * ignored, so every provider gets the same name and map.
 */
package no.norsatix.tienda.analytics.events

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/** A screen was shown. The extra id and name are sent only when set. */
data class ScreenViewEvent(
    val screenName: String,
    val screenExtraId: String? = null,
    val screenExtraName: String? = null,
    val navigationStyle: ScreenViewNavigationStyle,
) : AnalyticsEvent {
    override fun getEventName(provider: AnalyticsProvider): String = "screen_view"

    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> = buildMap {
        put("screenName", screenName)
        screenExtraId?.let { put("screenExtraId", it) }
        screenExtraName?.let { put("screenExtraName", it) }
        // The style is sent as the lower-cased enum name: FULL_SCREEN becomes "full_screen" and
        // POPUP becomes "popup".
        put("navigationStyle", navigationStyle.name.lowercase())
    }
}
