/*
 * Describes a shown popup as a "popup_visible" event with snake_case keys, the same name and map
 * for every provider; popup_name is always sent.
 */
package no.norsatix.tienda.analytics.events

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/** A popup [popupName] with [popupTitle] and [popupText] was shown on the screen [screenName]. */
data class PopupVisibleEvent(
    val popupTitle: String?,
    val popupText: String?,
    val popupName: String,
    val screenName: String?,
) : AnalyticsEvent {
    override fun getEventName(provider: AnalyticsProvider): String = "popup_visible"

    /**
     * A Map<String, Any> cannot hold nulls, so each optional field is put only when set: a popup
     * with no title and no screen yields just popup_name and popup_text.
     */
    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> = buildMap {
        put("popup_name", popupName)
        popupTitle?.let { put("popup_title", it) }
        popupText?.let { put("popup_text", it) }
        screenName?.let { put("screen_name", it) }
    }
}
