/*
 * Loads the survey once at construction, keeps its root question, and feeds each answer into a
 * SurveyAnswers queue that puts follow-up questions ahead of the remaining ones. After every
 * answer, sendAnswers posts all answers collected so far and shows the next queued question at
 * once. Only the final send, made when the queue is empty, blocks the page and replaces it with
 * the receipt. A failed load or a failed final send shows an error that Retry repeats. The survey
 * is left through appEventFlow, either by popping back or by navigating to a deep link.
 */
package no.norsatix.tienda.feature.survey.postshopping

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.analytics.events.ScreenViewEvent
import no.norsatix.tienda.analytics.events.ScreenViewNavigationStyle
import no.norsatix.tienda.api.model.survey.SurveyAnswerDto
import no.norsatix.tienda.api.model.survey.SurveyQuestionDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.viewmodel.BaseViewModel
import no.norsatix.tienda.core.deeplink.DeepLinker
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.survey.PostShoppingSurveyRepository
import no.norsatix.tienda.feature.survey.postshopping.model.CheckboxAnswer
import no.norsatix.tienda.feature.survey.postshopping.model.IconAnswer
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel
import timber.log.Timber

/**
 * Walks the user through the post-shopping survey at [surveyUrl]: each answer leads to its
 * follow-up questions, the answers are sent as they are given, and the last one brings the receipt.
 * [surveyId] is the survey's id where the loaded survey carries none.
 */
class PostShoppingSurveyViewModel(
    private val surveyUrl: String,
    private val surveyId: Int,
    private val postShoppingSurveyRepository: PostShoppingSurveyRepository,
    private val analyticsHelper: AnalyticsHelper,
    private val deepLinker: DeepLinker,
    private val appEventFlow: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
) : BaseViewModel<PostShoppingSurveyUiModel>() {

    /**
     * Null until the survey loads; retry uses it to tell a failed load from a failed send.
     */
    private var root: SurveyQuestionDto? = null

    /** The answers so far and the questions still to ask. */
    private val surveyAnswers = SurveyAnswers()

    init {
        loadSurvey()
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            Retry -> retry()
            is PostShoppingSurveyEvent.IconAnswerSelected -> onIconAnswer(event.answerId)
            is PostShoppingSurveyEvent.CheckboxAnswersSent -> onCheckboxAnswers(event.answerIds, event.comment)
            PostShoppingSurveyEvent.ReceiptButtonClicked -> onReceiptButton()
            // Close leaves without sending anything more; ShowInAppReview falls to the else branch
            // and does nothing here.
            PostShoppingSurveyEvent.Close -> appEventFlow.tryEmit(AppEvent.PopBack)
            else -> Unit
        }
    }

    override fun retry() {
        // With the survey loaded, everything is sent again; complete is true when no question is
        // left, so a failed final send is repeated as a final one.
        if (root == null) loadSurvey() else sendAnswers(complete = surveyAnswers.pendingQuestions.isEmpty())
    }

    private fun loadSurvey() {
        state.value = UiModel.Loading()
        viewModelScope.launch {
            runCatching { postShoppingSurveyRepository.getSurveyByUrl(surveyUrl) }
                .onSuccess { survey ->
                    root = survey
                    // The queue must hold the root before it is shown, because answers are matched
                    // against the queue's first question.
                    surveyAnswers.start(survey)
                    showQuestion(survey)
                    // Tracked only after a successful load, with the survey's own id or else the
                    // one passed in.
                    analyticsHelper.track(
                        ScreenViewEvent(
                            screenName = resourceHelper.getString(R.string.analytics_screen_post_delivery_survey),
                            screenExtraId = (survey.id ?: surveyId).toString(),
                            navigationStyle = ScreenViewNavigationStyle.FULL_SCREEN,
                        ),
                    )
                }
                .onFailure { showError(it) }
        }
    }

    private fun onIconAnswer(answerId: Int) {
        // An unknown answer id or an empty queue gives null, and nothing is sent.
        surveyAnswers.iconAnswer(answerId)?.let { (question, answers) -> answered(question, answers) }
    }

    private fun onCheckboxAnswers(answerIds: List<Int>, comment: String) {
        surveyAnswers.checkboxAnswers(answerIds, comment)?.let { (question, answers) -> answered(question, answers) }
    }

    private fun answered(question: SurveyQuestionDto, answers: List<SurveyAnswerDto>) {
        Timber.d("Survey question %d answered with %s", question.questionId, answers.map { it.id })
        // Example: root answer A with follow-ups Q2 and Q3 leaves the queue as [Q2, Q3], so
        // complete is false and Q2 shows; answering Q3 with no follow-ups empties the queue and
        // makes the send final.
        sendAnswers(complete = surveyAnswers.pendingQuestions.isEmpty())
    }

    /** Sends the answers so far; the last send brings the receipt, otherwise the next question shows. */
    private fun sendAnswers(complete: Boolean) {
        val survey = root ?: return
        // Read before launching, so the type sent and the question shown are the same one.
        val next = surveyAnswers.pendingQuestions.firstOrNull()
        // Only the final send blocks the page, keeping the current page's data under the loading
        // state.
        if (complete) state.value = UiModel.Loading(state.value.data)
        viewModelScope.launch {
            runCatching {
                // Each send carries every answer and comment so far, copied into new lists;
                // surveyType is the next question's, or the root's on the final send.
                postShoppingSurveyRepository.sendReceipt(
                    surveyId = survey.id ?: surveyId,
                    surveyType = (next ?: survey).surveyType,
                    selectedIds = surveyAnswers.selectedIds.toList(),
                    selectedAnswerTexts = surveyAnswers.answerTexts.toList(),
                    complete = complete,
                )
            }.onSuccess { receipt ->
                if (!complete && next != null) return@onSuccess
                // Reached only on the final send, since next is null exactly when the queue is
                // empty; the server's receipt text wins, then the last answer's receipt, then
                // empty.
                state.value = UiModel.Success(
                    PostShoppingSurveyUiModel.Receipt(
                        text = receipt?.text ?: surveyAnswers.answerReceipt.orEmpty(),
                        iconUrl = receipt?.iconUrl,
                        buttonTitle = receipt?.button?.title,
                        buttonUri = receipt?.button?.target?.uri,
                        shouldTriggerReviewRequest = receipt?.shouldTriggerReviewRequest ?: false,
                    ),
                )
            }.onFailure {
                // An intermediate failure is only logged, since the full answer list goes out
                // again with the next answer.
                if (complete) showError(it) else Timber.w(it, "Survey answers not sent yet")
            }
        }
        // The next question shows at once, without waiting for its send.
        next?.let { showQuestion(it) }
    }

    /**
     * An empty answer list would pass all(), so the isNotEmpty check sends such a question to the
     * checkbox page; an empty tip becomes null.
     */
    private fun showQuestion(question: SurveyQuestionDto) {
        // Questions whose answers are all single-choice pictures are answered with one tap.
        val isIconQuestion = question.answers.isNotEmpty() &&
            question.answers.all { it.exclusive && !it.iconUrl.isNullOrEmpty() }
        state.value = UiModel.Success(
            if (isIconQuestion) {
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

    private fun onReceiptButton() {
        // The target is read from the receipt on screen; any other page, or a receipt without a
        // target, just closes the survey.
        val uri = (state.value.data as? PostShoppingSurveyUiModel.Receipt)?.buttonUri
        if (uri == null) {
            appEventFlow.tryEmit(AppEvent.PopBack)
            return
        }
        viewModelScope.launch {
            val navigation = deepLinker.generateNavigation(uri, isInclusive = true)
            // A target the deep linker can't resolve closes the survey instead of navigating.
            if (navigation is Navigation.Unknown) {
                appEventFlow.tryEmit(AppEvent.PopBack)
            } else {
                appEventFlow.emit(AppEvent.Navigate(navigation))
            }
        }
    }

    private fun showError(error: Throwable) {
        Timber.w(error, "Survey failed")
        state.value = UiModel.Failed(resourceHelper.getString(R.string.data_status_generic_fail), error)
    }
}
