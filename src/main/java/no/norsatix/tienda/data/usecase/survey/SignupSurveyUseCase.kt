package no.norsatix.tienda.data.usecase.survey

import no.norsatix.tienda.api.model.survey.SurveyPatchDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto

/**
 * The survey shown after sign-up; the real one loads it by id, the mock stays local. A failed
 * call throws.
 */
interface SignupSurveyUseCase {

    /** The survey's root question; each answer carries its follow-ups. */
    suspend fun getSurvey(): SurveyQuestionDto

    /** Sends the given answers and ends the survey; returns the thank-you text, empty if none. */
    suspend fun finishSurvey(answers: SurveyPatchDto): String

    /** Closes the survey unanswered, so it is not offered again. */
    suspend fun dismissSurvey()

    /** Reports that the survey was shown as the screen [screenName] (a string resource). */
    fun trackScreenView(screenName: Int)
}
