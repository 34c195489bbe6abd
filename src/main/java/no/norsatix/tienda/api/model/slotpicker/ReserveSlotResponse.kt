package no.norsatix.tienda.api.model.slotpicker

import kotlinx.serialization.Serializable

/**
 * The answer to reserving or cancelling a delivery slot. No caller reads its content yet, so no
 * field is declared; unknown keys are ignored when decoding.
 */
@Serializable
class ReserveSlotResponse
