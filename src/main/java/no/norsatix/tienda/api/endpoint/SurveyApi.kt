package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.EC1
import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.SD2
import com.belretec.messenger.support.mu
import com.belretec.messenger.support.ry1
import com.belretec.messenger.support.sy1

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.survey.SurveyPatchDto
import no.norsatix.tienda.api.model.survey.SurveyReceiptWrapperDto
import no.norsatix.tienda.api.model.survey.SurveyWrapperDto

interface SurveyApi {

    @Mz0("$MODULE_BASIC_SURVEY_DETAIL_AUTHORITY/{surveyId}/detail/basic/")
    suspend fun getSurveyById(
        @EC1("surveyId") surveyId: Int,
    ): NetworkResponse<SurveyWrapperDto, String>

    /**
     * getSurveyByUrl and sendSurvey return bare DTOs rather than a NetworkResponse.
     */
    @Mz0
    suspend fun getSurveyByUrl(@SD2 url: String): SurveyWrapperDto

    @ry1("$MODULE_BASIC_SURVEY_DETAIL_AUTHORITY/{surveyId}/answer/")
    suspend fun sendSurvey(
        @EC1("surveyId") surveyId: Int,
        @mu surveyPatch: SurveyPatchDto,
    ): SurveyReceiptWrapperDto

    /**
     * The parameter is named surveyId, but it fills the {survey_session_id} placeholder.
     * dismissSignupSurvey does the same.
     */
    @ry1("$SURVEYS_AUTHORITY/{survey_session_id}/answer/")
    suspend fun finishSignupSurvey(
        @EC1(value = SURVEY_SESSION_ID) surveyId: Int,
        @mu answer: SurveyPatchDto,
    ): NetworkResponse<String, String>

    @sy1("$SURVEYS_AUTHORITY/{survey_session_id}/dismiss/")
    suspend fun dismissSignupSurvey(
        @EC1(SURVEY_SESSION_ID) surveyId: Int,
    ): NetworkResponse<String, String>

    companion object {
        // Both constants hold "/api/v1/surveys", and editing one leaves the other unchanged.
        private const val MODULE_BASIC_SURVEY_DETAIL_AUTHORITY = "/api/v1/surveys"
        private const val SURVEYS_AUTHORITY = "/api/v1/surveys"

        private const val SURVEY_SESSION_ID = "survey_session_id"
    }
}
