package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.ProductImageDto

/**
 * An item of a list block: a shop list or, with type "image-strip-link", a category link.
 * data.id is numeric for both.
 */
@Serializable
data class ListItemDto(
    val type: String? = null,
    val data: ListItemDataDto,
) {
    @Serializable
    data class ListItemDataDto(
        val id: String,
        val title: String,
        val description: String? = null,
        val totalItemText: String? = null,
        val images: List<ProductImageDto>? = null,
        val target: BlockActionDto? = null,
        val trackingProperties: TrackingPropertiesDto? = null,
        val isPromoted: Boolean = false,
    )
}
