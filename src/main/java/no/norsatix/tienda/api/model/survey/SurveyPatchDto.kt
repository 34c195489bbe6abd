package no.norsatix.tienda.api.model.survey

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answers sent for a survey: the picked answer ids, the typed free texts, and whether the
 * survey is [complete]. A null [surveyType] is left out of the body.
 */
@Serializable
data class SurveyPatchDto(
    @SerialName("survey_type")
    val surveyType: Int? = null,
    val answers: List<Int> = emptyList(),
    @SerialName("answer_texts")
    val answerTexts: List<AnswerText> = emptyList(),
    val complete: Boolean = false,
)
