package no.norsatix.tienda.api.model.slotReservation

import kotlinx.serialization.Serializable

/**
 * A weekday offered for recurring delivery. No caller reads its content yet, so no field is
 * declared; unknown keys are ignored when decoding.
 */
@Serializable
class RecurringDeliveryWeekdayDto
