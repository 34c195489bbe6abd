package no.norsatix.tienda.api.model.payment

import kotlinx.serialization.Serializable

/** A payment card's new name. */
@Serializable
data class PaymentCardNameBody(val name: String)
