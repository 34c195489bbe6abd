package no.norsatix.tienda.analytics.events.model

import no.norsatix.tienda.analytics.events.base.Viewable

/**
 * One impression of a viewable item: the item and how long it stayed on screen, in whole seconds.
 */
data class Impression(
    val viewableItem: Viewable,
    val timeToTrackInSeconds: Long,
)
