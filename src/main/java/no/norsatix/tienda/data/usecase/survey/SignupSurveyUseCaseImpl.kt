/*
 * Talks to the survey API for the single survey given by surveyId. Every call unwraps the network
 * response with getOrThrow, which returns the data or throws the failure's exception, so callers
 * must catch. Finishing always marks the answers complete before sending. Screen views go to
 * analytics under the survey's id.
 */
package no.norsatix.tienda.data.usecase.survey

import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.ScreenViewEvent
import no.norsatix.tienda.analytics.events.ScreenViewNavigationStyle
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.SurveyApi
import no.norsatix.tienda.api.model.survey.SurveyPatchDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto
import no.norsatix.tienda.core.helper.ResourceHelper

class SignupSurveyUseCaseImpl(
    private val surveyId: Int,
    private val surveyApi: SurveyApi,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
) : SignupSurveyUseCase {

    /**
     * Returns only the root question from the reply.
     */
    override suspend fun getSurvey(): SurveyQuestionDto =
        surveyApi.getSurveyById(surveyId).getOrThrow().survey

    /**
     * The copy leaves the caller's answers untouched. The reply's data is returned as the
     * thank-you text.
     */
    override suspend fun finishSurvey(answers: SurveyPatchDto): String =
        surveyApi.finishSignupSurvey(surveyId, answers.copy(complete = true)).getOrThrow()

    /**
     * The reply's data is dropped. Only a failure matters, and it surfaces as an exception.
     */
    override suspend fun dismissSurvey() {
        surveyApi.dismissSignupSurvey(surveyId).getOrThrow()
    }

    /**
     * [screenName] is resolved as a string resource, so it must be a valid resource id. The id
     * goes into the event as text, so 42 becomes "42".
     */
    override fun trackScreenView(screenName: Int) {
        analyticsHelper.track(
            ScreenViewEvent(
                screenName = resourceHelper.getString(screenName),
                screenExtraId = surveyId.toString(),
                navigationStyle = ScreenViewNavigationStyle.FULL_SCREEN,
            ),
        )
    }

    /**
     * The match covers both Success and Failure. The error type is ignored, and only toException
     * is used.
     */
    private fun <T> NetworkResponse<T, *>.getOrThrow(): T = when (this) {
        is NetworkResponse.Success -> data
        is NetworkResponse.Failure -> throw toException()
    }
}
