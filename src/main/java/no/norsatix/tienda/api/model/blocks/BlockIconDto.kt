/*
 * An icon for a block: its image url and a required display variant.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
data class BlockIconDto(
    val url: String,
    val variant: BlockIconVariantDto,
)
