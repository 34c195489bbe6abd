/*
 * Gives a banner's fields as a context map keyed by the property names.
 */
package no.norsatix.tienda.analytics.events.context

/** The banner (billboard) an event came from. */
data class DisplayBannerContext(
    val billboardName: String?,
    val billboardId: Int?,
    val billboardTitle: String?,
    val bannerType: String?,
) : EventContext {
    /**
     * All four fields are optional, so a banner with none set yields an empty map.
     */
    override fun toMap(): Map<String, Any> = buildMap {
        billboardName?.let { put("billboardName", it) }
        billboardId?.let { put("billboardId", it) }
        billboardTitle?.let { put("billboardTitle", it) }
        bannerType?.let { put("bannerType", it) }
    }
}
