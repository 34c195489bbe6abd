package no.norsatix.tienda.analytics.events

import no.norsatix.tienda.analytics.events.base.AnalyticsEvent
import no.norsatix.tienda.analytics.model.AnalyticsProvider

/** Checkout was started with a cart worth [value] in [currency], holding [quantity] products. */
data class BeginCheckoutEvent(
    val value: Double,
    val currency: String,
    val quantity: Int,
) : AnalyticsEvent {
    override fun getEventName(provider: AnalyticsProvider): String = "begin_checkout"

    override fun getEventExtras(provider: AnalyticsProvider): Map<String, Any> =
        mapOf("value" to value, "currency" to currency, "quantity" to quantity)
}
