/*
 * A block's height and width as whole numbers, both required.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
data class BlockSizeDto(
    val height: Int,
    val width: Int,
)
