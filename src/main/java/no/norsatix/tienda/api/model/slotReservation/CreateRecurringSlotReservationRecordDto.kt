package no.norsatix.tienda.api.model.slotReservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The recurring slot reservation preference, both as read from and as sent to the server: the
 * delivery address it is for, and the weekday and slot picked (null while none is).
 */
@Serializable
data class CreateRecurringSlotReservationRecordDto(
    @SerialName("user_delivery_address_id")
    val userDeliveryAddressId: String,
    val weekday: Int? = null,
    @SerialName("slot_id")
    val slotId: String? = null,
)
