package no.norsatix.tienda.feature.slotpicker

import kotlinx.serialization.json.JsonObject
import no.norsatix.tienda.api.model.blocks.OnboardingDto
import no.norsatix.tienda.core.common.ui.model.GenericListItem

/**
 * The content of the slot-picker onboarding or how-to-order sheet: the mapped blocks, plus the
 * page's survey, onboarding and push-permission data as the server sent them.
 */
data class SlotPickerOnboardingUiModel(
    val title: String? = null,
    val blocks: List<GenericListItem> = emptyList(),
    val showPushNotificationDialog: Boolean = false,
    val surveySessionId: Int? = null,
    val description: String? = null,
    val metadata: JsonObject? = null,
    val onboardingSteps: OnboardingDto? = null,
)
