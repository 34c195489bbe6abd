package no.norsatix.tienda.api.model.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An answer to a survey question. An [exclusive] answer cannot be combined with others.
 * [questions] are the follow-ups it leads to, and [receipt] the thank-you text when it ends the
 * survey (empty when the follow-ups carry it).
 */
@Serializable
data class SurveyAnswerDto(
    val id: Int,
    val text: String,
    val exclusive: Boolean = false,
    @SerialName("icon_url")
    val iconUrl: String? = null,
    val questions: List<SurveyQuestionDto> = emptyList(),
    val receipt: String? = null,
)
