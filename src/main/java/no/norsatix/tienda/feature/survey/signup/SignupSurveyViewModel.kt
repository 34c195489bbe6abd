/*
 * Runs the sign-up survey on BaseViewModel's state, moving between Loading, a question page, the
 * receipt and Failed. The survey tree is fetched once at construction and kept in root, while
 * surveyAnswers tracks the answers and the pending questions. An accepted answer moves to the next
 * pending question or to finish, which sends one patch and replaces the page with a receipt. Both
 * ways out end in the same Close event sent to the screen.
 */
package no.norsatix.tienda.feature.survey.signup

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.survey.SurveyPatchDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.usecase.survey.SignupSurveyUseCase
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent
import no.norsatix.tienda.feature.survey.postshopping.SurveyAnswers
import no.norsatix.tienda.feature.survey.postshopping.model.CheckboxAnswer
import no.norsatix.tienda.feature.survey.postshopping.model.IconAnswer
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel
import timber.log.Timber

/**
 * Backs the survey shown after signing up. Its pages are those of the post-shopping survey: each
 * answer leads to its follow-up questions, and the answers are sent together once the last one is
 * given. Closing it sends [PostShoppingSurveyEvent.Close] to the screen through [uiEvents].
 */
class SignupSurveyViewModel(
    private val useCase: SignupSurveyUseCase,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<PostShoppingSurveyUiModel>() {

    /**
     * root stays null until the survey loads, and retry uses it to tell a failed load from a
     * failed send.
     */
    private var root: SurveyQuestionDto? = null

    /** The answers so far and the questions still to ask. */
    private val surveyAnswers = SurveyAnswers()

    init {
        loadSurvey()
    }

    fun trackScreenView(screenName: Int) = useCase.trackScreenView(screenName)

    override fun onEvent(event: UiEvent) {
        when (event) {
            Retry -> retry()
            is PostShoppingSurveyEvent.IconAnswerSelected -> onIconAnswer(event.answerId)
            is PostShoppingSurveyEvent.CheckboxAnswersSent -> onCheckboxAnswers(event.answerIds, event.comment)
            PostShoppingSurveyEvent.ReceiptButtonClicked -> close()
            // Close from the frame may dismiss the survey on the server, while the receipt's
            // button only closes the screen.
            PostShoppingSurveyEvent.Close -> dismiss()
            else -> Unit
        }
    }

    override fun retry() {
        // With no root the load failed, so it is repeated. With a root, only the final send can
        // have failed, so it is sent again with the answers already given.
        if (root == null) loadSurvey() else finish()
    }

    private fun loadSurvey() {
        state.value = UiModel.Loading()
        viewModelScope.launch {
            runCatching { useCase.getSurvey() }
                .onSuccess { survey ->
                    root = survey
                    // surveyAnswers is started on the root before the first question is shown, and
                    // answers can only arrive from a shown question.
                    surveyAnswers.start(survey)
                    showQuestion(survey)
                }
                .onFailure { showError(it) }
        }
    }

    private fun onIconAnswer(answerId: Int) {
        // A null result leaves the current page as it is; only a non-null result moves on.
        surveyAnswers.iconAnswer(answerId)?.let { showNext() }
    }

    private fun onCheckboxAnswers(answerIds: List<Int>, comment: String) {
        surveyAnswers.checkboxAnswers(answerIds, comment)?.let { showNext() }
    }

    /** Shows the next question, or ends the survey once none is left. */
    private fun showNext() {
        val next = surveyAnswers.pendingQuestions.firstOrNull()
        if (next != null) showQuestion(next) else finish()
    }

    /** Sends all answers; the receipt follows. */
    private fun finish() {
        val survey = root ?: return
        // Loading keeps the current page's data, so the last question stays available while the
        // request runs.
        state.value = UiModel.Loading(state.value.data)
        viewModelScope.launch {
            runCatching {
                // An empty text from the server falls back to the receipt kept in surveyAnswers,
                // and then to an empty string. This receipt never asks for a review and has no
                // picture.
                useCase.finishSurvey(
                    SurveyPatchDto(
                        surveyType = survey.surveyType,
                        answers = surveyAnswers.selectedIds.toList(),
                        answerTexts = surveyAnswers.answerTexts.toList(),
                        complete = true,
                    ),
                )
            }.onSuccess { receiptText ->
                state.value = UiModel.Success(
                    PostShoppingSurveyUiModel.Receipt(
                        text = receiptText.ifEmpty { surveyAnswers.answerReceipt.orEmpty() },
                        iconUrl = null,
                        buttonTitle = resourceHelper.getString(R.string.common_close),
                        buttonUri = null,
                        shouldTriggerReviewRequest = false,
                    ),
                )
            }.onFailure { showError(it) }
        }
    }

    /** Closing before the end dismisses the survey on the server, so it is not offered again. */
    private fun dismiss() {
        // On the receipt page the answers are already sent, so there is nothing to dismiss.
        if (state.value.data is PostShoppingSurveyUiModel.Receipt) {
            close()
            return
        }
        viewModelScope.launch {
            // A failed dismissal is only logged, and the screen closes either way.
            runCatching { useCase.dismissSurvey() }.onFailure { Timber.w(it, "Survey not dismissed") }
            close()
        }
    }

    private fun close() {
        viewModelEvents.tryEmit(PostShoppingSurveyEvent.Close)
    }

    /**
     * For example, three exclusive answers that all have icon urls become an IconQuestion. One
     * answer without an icon, one non-exclusive answer, or no answers at all gives a
     * CheckboxQuestion.
     */
    private fun showQuestion(question: SurveyQuestionDto) {
        // Questions whose answers are all single-choice pictures are answered with one tap.
        val isIconQuestion = question.answers.isNotEmpty() &&
            question.answers.all { it.exclusive && !it.iconUrl.isNullOrEmpty() }
        state.value = UiModel.Success(
            if (isIconQuestion) {
                // An empty tip becomes null, so SurveyHeading draws no tip line.
                PostShoppingSurveyUiModel.IconQuestion(
                    questionId = question.questionId,
                    text = question.text,
                    tip = question.tip?.ifEmpty { null },
                    answers = question.answers.map { IconAnswer(it.id, it.text, it.iconUrl) },
                )
            } else {
                PostShoppingSurveyUiModel.CheckboxQuestion(
                    questionId = question.questionId,
                    text = question.text,
                    tip = question.tip?.ifEmpty { null },
                    answers = question.answers.map { CheckboxAnswer(it.id, it.text, it.exclusive) },
                    freeTextQuestion = question.freeTextQuestion,
                )
            },
        )
    }

    private fun showError(error: Throwable) {
        Timber.w(error, "Sign-up survey failed")
        state.value = UiModel.Failed(resourceHelper.getString(R.string.data_status_generic_fail), error)
    }
}
