package no.norsatix.tienda.data.repository.survey

import no.norsatix.tienda.api.endpoint.SurveyApi
import no.norsatix.tienda.api.model.survey.AnswerText
import no.norsatix.tienda.api.model.survey.SurveyPatchDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto
import no.norsatix.tienda.api.model.survey.SurveyReceiptDto

/**
 * The post-shopping survey as the server serves it. A failed call throws.
 */
class SurveyRepository(
    private val surveyApi: SurveyApi,
) : PostShoppingSurveyRepository {

    override suspend fun getSurveyByUrl(surveyUrl: String): SurveyQuestionDto =
        surveyApi.getSurveyByUrl(surveyUrl).survey

    override suspend fun sendReceipt(
        surveyId: Int,
        surveyType: Int?,
        selectedIds: List<Int>,
        selectedAnswerTexts: List<AnswerText>,
        complete: Boolean,
    ): SurveyReceiptDto? {
        val receipt = surveyApi.sendSurvey(
            surveyId = surveyId,
            surveyPatch = SurveyPatchDto(
                surveyType = surveyType,
                answers = selectedIds,
                answerTexts = selectedAnswerTexts,
                complete = complete,
            ),
        ).receipt
        // Answers sent on the way are saved too; only the last one gets a receipt to show.
        return if (complete) receipt else null
    }
}
