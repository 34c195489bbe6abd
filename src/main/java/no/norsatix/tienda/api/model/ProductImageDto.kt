package no.norsatix.tienda.api.model

import kotlinx.serialization.Serializable

/**
 * One product image in two sizes. Every image has a thumbnail; the large size may be missing.
 */
@Serializable
data class ProductImageDto(
    val large: ImageUrlDto? = null,
    val thumbnail: ImageUrlDto,
) {
    @Serializable
    data class ImageUrlDto(
        val url: String,
    )
}
