package no.norsatix.tienda.feature.slotpicker

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.usecase.slotpicker.SlotPickerOnboardingUseCase

/**
 * Backs the sheet that introduces the slot picker or explains how to order.
 */
class SlotPickerOnboardingViewModel(
    private val slotPickerOnboardingUseCase: SlotPickerOnboardingUseCase,
) : ViewModel()
