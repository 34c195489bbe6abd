/*
 * Every property at every level defaults to null, so any subset of keys, even an empty object,
 * decodes. clickEvent and bannerProperties nest further objects, and bannerType inside the latter
 * is read as a bare string through its value class.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

/**
 * Analytics data the server attaches to a block, list or product group.
 */
@Serializable
data class TrackingPropertiesDto(
    val location: String? = null,
    val locationDetail: String? = null,
    val locationId: Long? = null,
    val locationType: String? = null,
    val listName: String? = null,
    val listId: Int? = null,
    val modelVariant: String? = null,
    val modelVersion: String? = null,
    val modelTimestamp: String? = null,
    val predictionVersion: String? = null,
    val predictionTimestamp: String? = null,
    val clickEvent: ClickEventDto? = null,
    val bannerProperties: BannerPropertiesDto? = null,
) {
    /**
     * What a click on the tracked element does, as four optional free-form strings.
     */
    @Serializable
    data class ClickEventDto(
        val action: String? = null,
        val resourceType: String? = null,
        val resourceValue: String? = null,
        val elementType: String? = null,
    )

    /**
     * The title, target and type of a banner for analytics, each optional.
     */
    @Serializable
    data class BannerPropertiesDto(
        val bannerTitle: String? = null,
        val bannerTarget: String? = null,
        val bannerType: BannerTypeDto? = null,
    )

    /**
     * The banner type as the plain string the server sends.
     */
    @Serializable
    @JvmInline
    value class BannerTypeDto(val value: String)
}
