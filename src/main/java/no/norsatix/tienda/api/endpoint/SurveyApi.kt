/*
 * Declares the Retrofit calls for surveys: fetching one by id or by full URL, answering it, and
 * answering or dismissing a signup survey session. Both base constants hold /api/v1/surveys, so
 * answering by survey id and answering by session id resolve to the same PATCH pattern.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.survey.SurveyPatchDto
import no.norsatix.tienda.api.model.survey.SurveyReceiptWrapperDto
import no.norsatix.tienda.api.model.survey.SurveyWrapperDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface SurveyApi {

    @GET("$MODULE_BASIC_SURVEY_DETAIL_AUTHORITY/{surveyId}/detail/basic/")
    suspend fun getSurveyById(
        @Path("surveyId") surveyId: Int,
    ): NetworkResponse<SurveyWrapperDto, String>

    /**
     * Unlike the NetworkResponse calls, this one and sendSurvey declare bare DTO results with no
     * error side.
     */
    @GET
    suspend fun getSurveyByUrl(@Url url: String): SurveyWrapperDto

    @PATCH("$MODULE_BASIC_SURVEY_DETAIL_AUTHORITY/{surveyId}/answer/")
    suspend fun sendSurvey(
        @Path("surveyId") surveyId: Int,
        @Body surveyPatch: SurveyPatchDto,
    ): SurveyReceiptWrapperDto

    @PATCH("$SURVEYS_AUTHORITY/{survey_session_id}/answer/")
    suspend fun finishSignupSurvey(
        @Path(value = SURVEY_SESSION_ID) surveyId: Int,
        @Body answer: SurveyPatchDto,
    ): NetworkResponse<String, String>

    @POST("$SURVEYS_AUTHORITY/{survey_session_id}/dismiss/")
    suspend fun dismissSignupSurvey(
        @Path(SURVEY_SESSION_ID) surveyId: Int,
    ): NetworkResponse<String, String>

    companion object {
        private const val MODULE_BASIC_SURVEY_DETAIL_AUTHORITY = "/api/v1/surveys"
        private const val SURVEYS_AUTHORITY = "/api/v1/surveys"

        private const val SURVEY_SESSION_ID = "survey_session_id"
    }
}
