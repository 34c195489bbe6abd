package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.model.slotpicker.ReserveSlotResponse
import no.norsatix.tienda.data.model.DataResult

/**
 * Reserves the delivery slot the user picked; the real one goes to the server, the mock stays
 * local.
 */
interface ReserveDeliverySlotUseCase {
    suspend fun reserve(slotId: String): DataResult<ReserveSlotResponse>
}
