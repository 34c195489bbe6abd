package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

/**
 * A page of blocks as the components endpoints return it. A missing block list maps to no items.
 */
@Serializable
data class BlockDocumentDto(
    val blocks: List<BlockItemDto>? = null,
    val title: String? = null,
)
