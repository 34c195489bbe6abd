package no.norsatix.tienda.api.model.slotReservation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A weekday offered for recurring delivery ([weekday] 1 = Monday … 7 = Sunday, [name] as shown)
 * and the delivery slots it has. Unknown keys are ignored when decoding.
 */
@Serializable
data class RecurringDeliveryWeekdayDto(
    val weekday: Int,
    val name: String,
    val slots: List<RecurringDeliverySlotDto> = emptyList(),
) {
    /** A delivery time on the weekday: its [title] (e.g. "16–18") and the [price] as shown. */
    @Serializable
    data class RecurringDeliverySlotDto(
        val id: String,
        val title: String,
        val price: String? = null,
        @SerialName("is_available")
        val isAvailable: Boolean = true,
    )
}
