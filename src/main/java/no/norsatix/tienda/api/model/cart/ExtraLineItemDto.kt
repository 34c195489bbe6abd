package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.Serializable

/**
 * An extra line of the cart (e.g. a fee). No code reads its fields, so none are declared; unknown
 * keys are ignored when decoding.
 */
@Serializable
class ExtraLineItemDto
