package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.model.slotpicker.GetSlotReservationOptionsDto
import no.norsatix.tienda.data.model.DataResult

/**
 * The slots of next week that can be reserved; the real one asks the server, the mock stays local.
 */
interface NextWeekSlotReservationUseCase {
    suspend fun getReservationOptions(): DataResult<GetSlotReservationOptionsDto>
}
