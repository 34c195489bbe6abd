package no.norsatix.tienda.data.usecase.slotpicker

import no.norsatix.tienda.data.usecase.base.BaseUseCase
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingUiModel

/**
 * Loads the slot picker onboarding or how-to-order content for the bottom sheet.
 */
interface SlotPickerOnboardingUseCase : BaseUseCase<SlotPickerOnboardingUiModel>
