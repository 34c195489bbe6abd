package no.norsatix.tienda.api.model.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.blocks.BlockButtonDto

/**
 * The receipt shown when a survey is completed: its text and icon, an optional button, and
 * whether to ask for an in-app review. The shared JSON is lenient, so a quoted "False" also
 * decodes as a boolean.
 */
@Serializable
data class SurveyReceiptDto(
    @SerialName("should_trigger_review_request")
    val shouldTriggerReviewRequest: Boolean = false,
    val text: String,
    @SerialName("icon_url")
    val iconUrl: String? = null,
    val button: BlockButtonDto? = null,
)
