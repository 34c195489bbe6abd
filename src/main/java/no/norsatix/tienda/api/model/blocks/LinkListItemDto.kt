package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

/**
 * One row of a link list. An icon wins over an image when both are given.
 */
@Serializable
data class LinkListItemDto(
    val title: String,
    val subtitle: String? = null,
    val target: BlockActionDto? = null,
    val pill: PillDto? = null,
    val icon: BlockIconDto? = null,
    val image: BlockImageDto? = null,
    val trackingProperties: TrackingPropertiesDto? = null,
)
