/*
 * Cancels the reservation through the API and wraps the reply. A success carries the response, and
 * a failure becomes an Error holding failure.toException().
 */
package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.SlotPickerApi
import no.norsatix.tienda.api.model.slotpicker.ReserveSlotResponse
import no.norsatix.tienda.data.model.DataResult

/**
 * Cancels the user's reserved delivery slot.
 */
class CancelSlotReservationUseCase(
    private val slotPickerApi: SlotPickerApi,
) {
    suspend fun cancelReservation(): DataResult<ReserveSlotResponse> =
        slotPickerApi.cancelReservedSlot().mapResultTo(
            failure = { onCancelReservationFailure(it) },
            success = { DataResult.Success(it) },
        )

    companion object {
        // Keeps only the failure's exception. Being in the companion, it is callable without an
        // instance.
        fun onCancelReservationFailure(failure: NetworkResponse.Failure): DataResult.Error =
            DataResult.Error(exception = failure.toException())
    }
}
