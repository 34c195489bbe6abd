/*
 * Loads the components of the two slot picker entry screens from the slot picker API. Each
 * response is wrapped in a DataResult, and an Error carries the failure's exception.
 */
package no.norsatix.tienda.data.repository.slotpicker

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.SlotPickerApi
import no.norsatix.tienda.api.model.slotpicker.SlotPickerOnboardingDto
import no.norsatix.tienda.data.model.DataResult

/**
 * The pages shown when the slot picker is entered: its onboarding and how ordering works.
 */
class SlotPickerEntryPointRepository(
    private val slotPickerApi: SlotPickerApi,
) {
    suspend fun getSlotPickerOnboardingInfo(): DataResult<SlotPickerOnboardingDto> =
        slotPickerApi.getSlotPickerOnboardingComponents().mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
            success = { DataResult.Success(it) },
        )

    /**
     * Loads the how-to-order components, mapped the same way as the onboarding call.
     */
    suspend fun getSlotPicketHowToOrderInfo(): DataResult<SlotPickerOnboardingDto> =
        slotPickerApi.getSlotPicketHowToOrderComponents().mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
            success = { DataResult.Success(it) },
        )
}
