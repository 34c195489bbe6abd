package no.norsatix.tienda.analytics.events.context

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * Where in the app an event happened: the location (a screen or site section) and, when known,
 * the part of it, its type and its id.
 */
@Serializable
data class LocationContext(
    val location: String,
    val locationDetail: String? = null,
    val locationType: String? = null,
    val locationId: Long? = null,
) : EventContext, JavaSerializable {
    override fun toMap(): Map<String, Any> = buildMap {
        put("location", location)
        locationDetail?.let { put("locationDetail", it) }
        locationType?.let { put("locationType", it) }
        locationId?.let { put("locationId", it) }
    }
}
