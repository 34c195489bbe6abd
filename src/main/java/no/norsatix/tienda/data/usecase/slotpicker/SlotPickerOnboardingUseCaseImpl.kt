/*
 * Loads slot picker onboarding content from a repository and publishes it through one state flow
 * that starts as Loading. registerUseCase uses the bottom sheet type to pick one of two repository
 * fetches. The fetched result is turned into a UI model with the deep linker and emitted,
 * replacing the previous value.
 */
package no.norsatix.tienda.data.usecase.slotpicker

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.data.mapper.toSlotPickerOnboardingUiModel
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.slotpicker.SlotPickerEntryPointRepository
import no.norsatix.tienda.feature.slotReservation.model.BottomSheetType
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingUiModel

class SlotPickerOnboardingUseCaseImpl(
    private val bottomSheetType: BottomSheetType,
    private val slotPickerEntryPointRepository: SlotPickerEntryPointRepository,
    private val deeplinkService: DeepLinker,
) : SlotPickerOnboardingUseCase {
    /**
     * Stays Loading until registerUseCase finishes a fetch, and only this class writes to it.
     */
    private val slotPickerOnboardingState = MutableStateFlow<DataResult<SlotPickerOnboardingUiModel>>(DataResult.Loading)

    /**
     * Collectors get a read-only view of the same flow.
     */
    override val outputFlow: StateFlow<DataResult<SlotPickerOnboardingUiModel>> = slotPickerOnboardingState

    suspend fun getSlotPickerHowToOrderInfo() {
        val result = slotPickerEntryPointRepository.getSlotPicketHowToOrderInfo()
        // The result goes through mapSuccess, so the mapper with the deep linker is applied to the
        // success payload.
        slotPickerOnboardingState.emit(result.mapSuccess {
            it.toSlotPickerOnboardingUiModel(deeplinkService)
        })
    }

    suspend fun getSlotPickerOnboardingInfo() {
        val result = slotPickerEntryPointRepository.getSlotPickerOnboardingInfo()
        slotPickerOnboardingState.emit(result.mapSuccess {
            it.toSlotPickerOnboardingUiModel(deeplinkService)
        })
    }

    override suspend fun registerUseCase() {
        // Every type other than ONBOARDING falls through to the how-to-order fetch.
        if (bottomSheetType == BottomSheetType.ONBOARDING) getSlotPickerOnboardingInfo()
        else getSlotPickerHowToOrderInfo()
    }
}
