package no.norsatix.tienda.api.model.categories

import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.ProductImageDto
import no.norsatix.tienda.api.model.blocks.BlockActionDto
import no.norsatix.tienda.api.model.blocks.TrackingPropertiesDto

/**
 * One category of a discover-categories block; target.uri is the category's path on the host.
 */
@Serializable
data class CategoryItemsDto(
    val id: String,
    val title: String,
    val description: String? = null,
    val totalItems: String? = null,
    val leadingImage: ProductImageDto? = null,
    val target: BlockActionDto,
    val trackingProperties: TrackingPropertiesDto? = null,
)
