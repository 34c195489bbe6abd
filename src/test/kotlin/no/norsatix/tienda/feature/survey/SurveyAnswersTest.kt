/*
 * Tests SurveyAnswers on its own, with no app or server, using a question tree built from the q
 * and a helpers. Ticking several answers queues their follow-ups in tick order, with a shared
 * follow-up queued once. Answering a queued question puts its own follow-ups in front of what was
 * already pending. The test then checks the selected ids, the trimmed free text and the receipt of
 * the last answer that carries one.
 */
package no.norsatix.tienda.feature.survey

import no.norsatix.tienda.api.model.survey.AnswerText
import no.norsatix.tienda.api.model.survey.SurveyAnswerDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto
import no.norsatix.tienda.feature.survey.postshopping.SurveyAnswers
import org.junit.Assert.assertEquals
import org.junit.Test

/** Next follows the survey's tree: the picked answers' follow-ups, in order and each once, before the rest. */
class SurveyAnswersTest {

    /**
     * Question text is "Q" plus the id, so only the ids matter in the assertions.
     */
    private fun q(id: Int, vararg answers: SurveyAnswerDto) = SurveyQuestionDto(questionId = id, text = "Q$id", answers = answers.toList())
    private fun a(id: Int, vararg followUps: SurveyQuestionDto, receipt: String? = null) =
        SurveyAnswerDto(id = id, text = "A$id", questions = followUps.toList(), receipt = receipt)

    @Test
    fun `the follow-ups of every ticked answer come next, a shared one once, then those asked before them`() {
        // Question 4 is a follow-up of both 11 and 12.
        val shared = q(4, a(41))
        // Answer 11 leads to questions 2 and 4, and 2's answer 21 leads to 5. Answer 12 leads to 4
        // and 3, and 3's answer 31 carries the receipt "Bye". Answer 13 leads nowhere.
        val root = q(1, a(11, q(2, a(21, q(5, a(51)))), shared), a(12, shared, q(3, a(31, receipt = "Bye"))), a(13))
        val answers = SurveyAnswers().apply { start(root) }

        answers.checkboxAnswers(listOf(11, 12, 99), " Fine ")
        assertEquals(listOf(2, 4, 3), answers.pendingQuestions.map { it.questionId })
        answers.iconAnswer(21)
        // Question 5, from answer 21, goes ahead of 4 and 3, which were queued earlier.
        assertEquals(listOf(5, 4, 3), answers.pendingQuestions.map { it.questionId })
        listOf(51, 41, 31).forEach { answers.iconAnswer(it) }

        assertEquals(emptyList<Int>(), answers.pendingQuestions.map { it.questionId })
        // The ids come in the order they were answered, and 99 is left out.
        assertEquals(listOf(11, 12, 21, 51, 41, 31), answers.selectedIds)
        assertEquals(listOf(AnswerText(1, "Fine")), answers.answerTexts)
        assertEquals("Bye", answers.answerReceipt)
    }
}
