package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.api.model.slotpicker.ReserveSlotResponse
import no.norsatix.tienda.data.model.DataResult

/**
 * The slot reservation the debug screens use, with no network: every slot is reserved.
 */
class MockReserveDeliverySlotUseCase : ReserveDeliverySlotUseCase {
    override suspend fun reserve(slotId: String): DataResult<ReserveSlotResponse> = DataResult.Success(ReserveSlotResponse())
}
