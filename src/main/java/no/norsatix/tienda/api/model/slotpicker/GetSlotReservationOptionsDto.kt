package no.norsatix.tienda.api.model.slotpicker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The delivery slots of next week that can be reserved, under the sheet's [title].
 */
@Serializable
class GetSlotReservationOptionsDto(
    val title: String? = null,
    val options: List<SlotReservationOptionDto> = emptyList(),
)

/** One slot: its id for the reservation, the text shown and whether it is still free. */
@Serializable
data class SlotReservationOptionDto(
    val id: String,
    val title: String,
    @SerialName("is_available") val isAvailable: Boolean = true,
)
