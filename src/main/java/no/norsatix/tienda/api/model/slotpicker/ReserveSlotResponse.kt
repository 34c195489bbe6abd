package no.norsatix.tienda.api.model.slotpicker

import kotlinx.serialization.Serializable

/**
 * The answer to reserving or cancelling a delivery slot: the server's confirmation text, if any.
 */
@Serializable
class ReserveSlotResponse(
    val message: String? = null,
)
