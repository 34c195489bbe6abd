package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The deposit on a product's bottle or can. fee comes as a decimal string.
 */
@Serializable
data class BottleDepositDto(
    val fee: String? = null,
    @SerialName("is_included_in_price")
    val isIncludedInPrice: Boolean = false,
) {
    // A missing or unreadable fee counts as 0.0.
    val feeAsDouble: Double get() = fee?.toDoubleOrNull() ?: 0.0
}
