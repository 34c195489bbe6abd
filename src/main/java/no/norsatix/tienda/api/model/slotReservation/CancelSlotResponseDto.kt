package no.norsatix.tienda.api.model.slotReservation

import kotlinx.serialization.Serializable

/**
 * The answer to cancelling the next reserved slot. No caller reads its content yet, so no field
 * is declared; unknown keys are ignored when decoding.
 */
@Serializable
class CancelSlotResponseDto
