package no.norsatix.tienda.feature.slotpicker

import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.data.usecase.slotpicker.SlotPickerOnboardingUseCase

/**
 * Backs the sheet that introduces the slot picker or explains how to order: the server's blocks of
 * the sheet's type.
 */
class SlotPickerOnboardingViewModel(
    private val slotPickerOnboardingUseCase: SlotPickerOnboardingUseCase,
) : BaseViewModel<SlotPickerOnboardingUiModel>() {

    init {
        handleUseCase(slotPickerOnboardingUseCase)
    }

    override fun onEvent(event: UiEvent) {
        if (event is Retry) retry()
    }
}
