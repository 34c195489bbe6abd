package no.norsatix.tienda.data.repository.survey

import no.norsatix.tienda.api.model.survey.AnswerText
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto
import no.norsatix.tienda.api.model.survey.SurveyReceiptDto

/**
 * The post-shopping survey: loads the question tree and sends the chosen answers.
 */
interface PostShoppingSurveyRepository {
    suspend fun getSurveyByUrl(surveyUrl: String): SurveyQuestionDto

    /**
     * Sends the answers picked so far; the receipt to show is returned once [complete] is true.
     */
    suspend fun sendReceipt(
        surveyId: Int,
        surveyType: Int?,
        selectedIds: List<Int>,
        selectedAnswerTexts: List<AnswerText>,
        complete: Boolean,
    ): SurveyReceiptDto?
}
