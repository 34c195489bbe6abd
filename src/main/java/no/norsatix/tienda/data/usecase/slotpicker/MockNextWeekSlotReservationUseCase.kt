package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.model.slotpicker.GetSlotReservationOptionsDto
import no.norsatix.tienda.api.model.slotpicker.SlotReservationOptionDto
import no.norsatix.tienda.data.model.DataResult

/**
 * The next-week reservation the debug screens use, with no network: one sample slot.
 */
class MockNextWeekSlotReservationUseCase : NextWeekSlotReservationUseCase {
    override suspend fun getReservationOptions(): DataResult<GetSlotReservationOptionsDto> =
        DataResult.Success(GetSlotReservationOptionsDto(options = listOf(SlotReservationOptionDto("sample", "Monday 08-10"))))
}
