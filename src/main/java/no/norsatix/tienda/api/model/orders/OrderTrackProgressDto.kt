package no.norsatix.tienda.api.model.orders

import kotlinx.serialization.Serializable

/**
 * The progress ring of an order tracker card; percent is a fraction, so 0.25 is a quarter. A
 * missing status or variant is read as CHECKED and INFO by the mapper.
 */
@Serializable
data class OrderTrackProgressDto(
    val percent: Float,
    val status: ProgressStatusDto? = null,
    val variant: ProgressVariantDto? = null,
)
