package no.norsatix.tienda.feature.cart.model

import no.norsatix.tienda.api.model.cart.FeeProgressBarDto

/**
 * The progress towards free delivery, shown in the checkout bar: [progress] from 0 to 1 and its text.
 */
data class FeeProgressBarUi(
    val progress: Float,
    val text: String,
)

fun FeeProgressBarDto.toFeeProgressBarUi(): FeeProgressBarUi = FeeProgressBarUi(
    progress = if (thresholdAmount <= 0.0) 1f else (currentAmount / thresholdAmount).toFloat().coerceIn(0f, 1f),
    text = text,
)
