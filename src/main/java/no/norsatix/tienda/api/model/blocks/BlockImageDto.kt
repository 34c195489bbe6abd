/*
 * An optional image address for a block; an empty object decodes with a null uri.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
data class BlockImageDto(
    val uri: String? = null,
)
