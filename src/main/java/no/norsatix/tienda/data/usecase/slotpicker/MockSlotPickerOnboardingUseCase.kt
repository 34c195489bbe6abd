package no.norsatix.tienda.data.usecase.slotpicker

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingUiModel

/**
 * The slot picker sheet content for the debug screens, built here with no network. The same
 * content serves the onboarding and the how-to-order sheet.
 */
class MockSlotPickerOnboardingUseCase : SlotPickerOnboardingUseCase {
    private val state = MutableStateFlow<DataResult<SlotPickerOnboardingUiModel>>(DataResult.Loading)

    override val outputFlow: StateFlow<DataResult<SlotPickerOnboardingUiModel>> = state

    override suspend fun registerUseCase() {
        state.emit(
            DataResult.Success(
                SlotPickerOnboardingUiModel(
                    title = "Pick your delivery slot",
                    description = "Choose a delivery time that suits you. You can change it until the order closes.",
                )
            )
        )
    }
}
