package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A page of blocks as the components endpoints return it. A missing block list maps to no items.
 * The home and splash pages may also carry a survey, onboarding and the push-permission flag.
 */
@Serializable
data class BlockDocumentDto(
    val blocks: List<BlockItemDto>? = null,
    val title: String? = null,
    @SerialName("survey_id")
    val surveyId: Int? = null,
    val onboarding: OnboardingDto? = null,
    @SerialName("show_push_notification_dialog")
    val showPushNotificationDialog: Boolean = false,
)
