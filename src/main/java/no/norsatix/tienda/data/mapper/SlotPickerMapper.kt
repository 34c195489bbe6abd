/*
 * Builds the slot picker onboarding screen model, copying the response fields directly except for
 * the blocks, which are wrapped in a BlockDocumentDto and mapped with the deep link service, a
 * null second argument and an empty map.
 */
package no.norsatix.tienda.data.mapper

import no.norsatix.tienda.api.model.blocks.BlockDocumentDto
import no.norsatix.tienda.api.model.slotpicker.SlotPickerOnboardingDto
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.feature.slotpicker.SlotPickerOnboardingUiModel

suspend fun SlotPickerOnboardingDto.toSlotPickerOnboardingUiModel(
    deeplinkService: DeepLinker,
): SlotPickerOnboardingUiModel {
    return SlotPickerOnboardingUiModel(
        title = this.title,
        blocks = BlockDocumentDto(
            blocks = this.blocks).map(deeplinkService, null, emptyMap()),
        showPushNotificationDialog = this.showPushNotificationDialog,
        surveySessionId = this.surveySessionId,
        description = this.description,
        metadata = this.metadata,
        onboardingSteps = this.onboarding
    )
}
