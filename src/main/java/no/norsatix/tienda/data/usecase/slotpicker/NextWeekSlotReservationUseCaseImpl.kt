/*
 * Asks the API for next week's reservation options. It returns Success with the reply, or Error
 * keeping the failure's exception.
 */
package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.SlotPickerApi
import no.norsatix.tienda.api.model.slotpicker.GetSlotReservationOptionsDto
import no.norsatix.tienda.data.model.DataResult

class NextWeekSlotReservationUseCaseImpl(
    private val slotPickerApi: SlotPickerApi,
) : NextWeekSlotReservationUseCase {
    /**
     * Makes one request per call, with nothing cached.
     */
    override suspend fun getReservationOptions(): DataResult<GetSlotReservationOptionsDto> =
        slotPickerApi.getSlotReservationOptions().mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
            success = { DataResult.Success(it) },
        )
}
