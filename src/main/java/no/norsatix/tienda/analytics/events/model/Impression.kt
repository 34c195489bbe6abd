/*
 * Flattens an impression into a copy of its viewable item's map with a duration added.
 */
package no.norsatix.tienda.analytics.events.model

fun Impression.toMap(): Map<String, Any?> = viewableItem.toViewableMap().toMutableMap().apply {
    put("duration", this@toMap.timeToTrackInSeconds)
}
