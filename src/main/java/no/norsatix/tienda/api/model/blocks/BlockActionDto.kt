package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable
import no.norsatix.tienda.app.navigation.model.ResolveDto

/**
 * Where a block leads: a link, how to follow it, and the page the server already resolved it to.
 */
@Serializable
data class BlockActionDto(
    val uri: String,
    val title: String? = null,
    val method: BlockActionMethodDto? = null,
    val resolvedPage: ResolveDto? = null,
)
