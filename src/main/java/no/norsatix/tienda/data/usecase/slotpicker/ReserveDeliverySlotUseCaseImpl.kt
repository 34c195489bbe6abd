/*
 * Reserves [slotId] through the API. It returns the response as Success, or the failure's
 * exception as Error.
 */
package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.SlotPickerApi
import no.norsatix.tienda.api.model.slotpicker.ReserveSlotResponse
import no.norsatix.tienda.data.model.DataResult

class ReserveDeliverySlotUseCaseImpl(
    private val slotPickerApi: SlotPickerApi,
) : ReserveDeliverySlotUseCase {
    /**
     * Makes one request per call, so a repeated call sends the reservation again.
     */
    override suspend fun reserve(slotId: String): DataResult<ReserveSlotResponse> =
        slotPickerApi.reserveDeliverySlot(slotId).mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
            success = { DataResult.Success(it) },
        )
}
