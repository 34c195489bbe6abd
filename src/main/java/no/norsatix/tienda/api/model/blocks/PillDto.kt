package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

/**
 * A missing variant or size is read as NEUTRAL and SMALL by the mapper.
 */
@Serializable
data class PillDto(
    val label: String,
    val variant: PillVariantDto? = null,
    val size: PillSizeDto? = null,
)
