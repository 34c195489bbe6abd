package no.norsatix.tienda.api.model.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A survey question and its answers; each answer may lead to follow-up questions. Only the root
 * question carries the survey [id]. A null [freeTextQuestion] means no free-text field is shown.
 */
@Serializable
data class SurveyQuestionDto(
    @SerialName("question_id")
    val questionId: Int,
    val text: String,
    val tip: String? = null,
    @SerialName("icon_url")
    val iconUrl: String? = null,
    val answers: List<SurveyAnswerDto> = emptyList(),
    @SerialName("survey_type")
    val surveyType: Int? = null,
    @SerialName("free_text_question")
    val freeTextQuestion: String? = null,
    val id: Int? = null,
)
