package no.norsatix.tienda.analytics.events.clicks

import no.norsatix.tienda.analytics.events.context.DisplayBannerContext
import no.norsatix.tienda.analytics.events.model.ClickEventData

/**
 * What is known for tracking a click on a banner: its click data (null when the banner has none),
 * its title, the banner context, and whether it sits in a carousel.
 */
data class BannerClickEvent(
    val clickEventData: ClickEventData?,
    val bannerTitle: String,
    val displayBannerContext: DisplayBannerContext?,
    val carouselContent: Boolean,
)
