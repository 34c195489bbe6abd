package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The progress towards free delivery shown in the checkout bar: what the cart holds, the amount
 * that makes delivery free, and the text telling it.
 */
@Serializable
class FeeProgressBarDto(
    @SerialName("current_amount") val currentAmount: Double = 0.0,
    @SerialName("threshold_amount") val thresholdAmount: Double = 0.0,
    @SerialName("text") val text: String = "",
)
