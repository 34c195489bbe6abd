/*
 * The background of a row carousel; None is a constant, not a missing value.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
enum class CarouselBackgroundColorDto {
    SurfaceSpotlightSubdued,
    SurfaceSubdued,
    None,
}
