package no.norsatix.tienda.feature.cart.model

import no.norsatix.tienda.api.model.cart.FeeProgressBarDto

/**
 * The progress towards a lower delivery fee, shown in the checkout bar. [FeeProgressBarDto]
 * declares no fields yet, so there is nothing more to carry.
 */
data object FeeProgressBarUi

fun FeeProgressBarDto.toFeeProgressBarUi(): FeeProgressBarUi = FeeProgressBarUi
