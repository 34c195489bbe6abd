package no.norsatix.tienda.api.model

import kotlinx.serialization.Serializable

/**
 * The card variants of [CardDto].
 */
@Serializable
enum class CartVariantDto {
    ELEVATED,
    FILLEDWITHBORDER,
    FILLED,
    DASHED,
}
