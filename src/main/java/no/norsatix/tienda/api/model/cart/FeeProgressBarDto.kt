package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.Serializable

/**
 * The progress towards a lower delivery fee shown in the checkout bar. Its fields are read only by
 * toFeeProgressBarUi, which is not part of this code, so none are declared yet; unknown keys are
 * ignored when decoding.
 */
@Serializable
class FeeProgressBarDto
