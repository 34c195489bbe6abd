package no.norsatix.tienda.api.model.slotReservation

import java.io.Serializable as JavaSerializable
import kotlinx.serialization.Serializable

/**
 * The summary shown once a recurring reservation is saved: labelled [lines] in order, and an
 * optional [disclaimer] below them. It is also handed to the receipt screen as its argument.
 */
@Serializable
data class RecurringSlotReservationReceiptDto(
    val lines: List<ReceiptLineDto> = emptyList(),
    val disclaimer: String? = null,
) : JavaSerializable {
    @Serializable
    data class ReceiptLineDto(
        val label: String,
        val text: String,
    ) : JavaSerializable
}
