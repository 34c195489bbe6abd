/*
 * Serves a fixed two-level survey from memory and records what finishing sends. Dismissing clears
 * that record. None of its methods throws or touches the network.
 */
package no.norsatix.tienda.data.usecase.survey

import no.norsatix.tienda.api.model.survey.SurveyAnswerDto
import no.norsatix.tienda.api.model.survey.SurveyPatchDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto

/**
 * The sign-up survey the debug screens use (user id -666), with no network.
 */
class MockSignupSurveyUseCase : SignupSurveyUseCase {

    /** The answers the last finished survey was sent with, for the debug screens to look at. */
    var lastAnswers: SurveyPatchDto? = null
        /**
         * Written only by finishSurvey and dismissSurvey.
         */
        private set

    /**
     * Only answer 11 leads on, to question 2 with three choices and a free-text prompt. Answers 12
     * and 13 carry a receipt, and 13 is marked exclusive.
     */
    override suspend fun getSurvey(): SurveyQuestionDto = SurveyQuestionDto(
        questionId = 1,
        id = MOCK_SURVEY_ID,
        text = "How do you usually shop for groceries?",
        answers = listOf(
            SurveyAnswerDto(
                id = 11,
                text = "Mostly online",
                questions = listOf(
                    SurveyQuestionDto(
                        questionId = 2,
                        text = "What matters most to you?",
                        answers = listOf(
                            SurveyAnswerDto(id = 21, text = "Price"),
                            SurveyAnswerDto(id = 22, text = "Delivery time"),
                            SurveyAnswerDto(id = 23, text = "Range of products"),
                        ),
                        freeTextQuestion = "Anything else?",
                    ),
                ),
            ),
            SurveyAnswerDto(id = 12, text = "Mostly in stores", receipt = "Thanks for answering!"),
            SurveyAnswerDto(id = 13, text = "Rather not say", exclusive = true, receipt = "Thanks!"),
        ),
    )

    override suspend fun finishSurvey(answers: SurveyPatchDto): String {
        // Stored with complete set to true, as the real implementation sends it. The caller's
        // object is left unchanged.
        lastAnswers = answers.copy(complete = true)
        return ""
    }

    override suspend fun dismissSurvey() {
        // Forgets earlier answers, so a null lastAnswers means dismissed or not yet finished.
        lastAnswers = null
    }

    /**
     * Tracks nothing.
     */
    override fun trackScreenView(screenName: Int) = Unit

    private companion object {
        /**
         * The id set on the root question only. The follow-up question sets no id of its own.
         */
        const val MOCK_SURVEY_ID = -666
    }
}
