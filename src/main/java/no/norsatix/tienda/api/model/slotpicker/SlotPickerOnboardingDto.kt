package no.norsatix.tienda.api.model.slotpicker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.blocks.OnboardingDto

/**
 * The slot-picker onboarding or how-to-order page: a block page like the other app components,
 * plus a description and the page metadata, which are passed on unchanged.
 */
@Serializable
data class SlotPickerOnboardingDto(
    val title: String? = null,
    val blocks: List<BlockItemDto>? = null,
    @SerialName("show_push_notification_dialog")
    val showPushNotificationDialog: Boolean = false,
    @SerialName("survey_session_id")
    val surveySessionId: Int? = null,
    val description: String? = null,
    val metadata: JsonObject? = null,
    val onboarding: OnboardingDto? = null,
)
