package no.norsatix.tienda.api.model.slotReservation

import kotlinx.serialization.Serializable

/**
 * The recurring slot reservation preference, both as read from and as sent to the server. No
 * caller reads or builds its content yet, so no field is declared.
 */
@Serializable
class CreateRecurringSlotReservationRecordDto
