package no.norsatix.tienda.api.model

import kotlinx.serialization.Serializable

/**
 * How a block's card is drawn. A missing variant is read as ELEVATED by the mapper.
 */
@Serializable
data class CardDto(
    val variant: CartVariantDto? = null,
)
