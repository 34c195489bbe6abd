package no.norsatix.tienda.feature.survey.postshopping

import no.norsatix.tienda.api.model.survey.AnswerText
import no.norsatix.tienda.api.model.survey.SurveyAnswerDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto

/**
 * The answers given to a survey so far, and the questions still to ask: each answer's follow-up
 * questions are asked before the remaining ones. Used by the post-shopping and sign-up surveys.
 */
class SurveyAnswers {
    val pendingQuestions = ArrayDeque<SurveyQuestionDto>()
    val selectedIds = mutableListOf<Int>()
    val answerTexts = mutableListOf<AnswerText>()

    /** The receipt text of the last answer that carried one. */
    var answerReceipt: String? = null
        private set

    fun start(root: SurveyQuestionDto) {
        pendingQuestions.clear()
        pendingQuestions.addLast(root)
    }

    /** The answers to the current question, or null when there is none or the id is unknown. */
    fun iconAnswer(answerId: Int): Pair<SurveyQuestionDto, List<SurveyAnswerDto>>? {
        val question = pendingQuestions.firstOrNull() ?: return null
        val answer = question.answers.firstOrNull { it.id == answerId } ?: return null
        return answered(question, listOf(answer))
    }

    /** The answers to the current question, or null when there is none. */
    fun checkboxAnswers(answerIds: List<Int>, comment: String): Pair<SurveyQuestionDto, List<SurveyAnswerDto>>? {
        val question = pendingQuestions.firstOrNull() ?: return null
        val answers = question.answers.filter { it.id in answerIds }
        if (comment.isNotBlank()) answerTexts += AnswerText(question.questionId, comment.trim())
        return answered(question, answers)
    }

    /** Notes [answers] to [question] and queues their follow-ups before the remaining questions. */
    private fun answered(question: SurveyQuestionDto, answers: List<SurveyAnswerDto>): Pair<SurveyQuestionDto, List<SurveyAnswerDto>> {
        pendingQuestions.removeFirstOrNull()
        selectedIds += answers.map { it.id }
        answers.lastOrNull { !it.receipt.isNullOrEmpty() }?.let { answerReceipt = it.receipt }
        answers.flatMap { it.questions }
            .distinctBy { it.questionId }
            .asReversed()
            .forEach { pendingQuestions.addFirst(it) }
        return question to answers
    }
}
