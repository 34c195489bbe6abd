/*
 * Shows the post-shopping survey: the screen gets its view model from Koin, seeded with the survey
 * URL and id, collects its UI state and hands it to a stateless content composable. The content
 * chooses an error view, one of three question or receipt screens, or an empty frame, based on the
 * state. Every UI event goes back through onSurveyEvent, which either opens the in-app review
 * dialog or forwards the event to the view model.
 */
package no.norsatix.tienda.feature.survey.postshopping.ui

import android.annotation.SuppressLint
import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.ErrorRetry
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Retry
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.survey.InAppReviewUtil
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent.ShowInAppReview
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyViewModel
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@SuppressLint("ComposeViewModelForwarding")
@Composable
internal fun PostShoppingSurveyScreen(
    surveyId: Int,
    surveyUrl: String,
    showProgress: Boolean = true,
    viewModel: PostShoppingSurveyViewModel =
        koinViewModel(parameters = { createSurveyUrlState(surveyId, surveyUrl) }),
    inAppReviewUtil: InAppReviewUtil = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Resolved here because the in-app review dialog needs an Activity, not a plain Context.
    val activity = LocalContext.current.findActivity()
    val onEvent: (UiEvent) -> Unit = {
        onSurveyEvent(inAppReviewUtil, activity, viewModel, it)
    }

    val uiState = viewModel.uiState.collectAsState()

    PostShoppingSurveyContent(
        state = uiState.value,
        onEvent = onEvent,
        resourceHelper = resourceHelper,
    )
}

@Composable
fun PostShoppingSurveyContent(
    state: UiModel<PostShoppingSurveyUiModel>,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    when (state) {
        is UiModel.Failed ->
            SurveyBaseScreen(onEvent = onEvent, showHeading = true) {
                // When the failure carries no message, the generic failure text is shown; retrying
                // sends Retry through the same onEvent path as other events.
                ErrorRetry(
                    message = state.message ?: resourceHelper.getString(R.string.data_status_generic_fail),
                    resourceHelper = resourceHelper,
                    onRetry = { onEvent(Retry) },
                )
            }

        is UiModel.Success -> {
            // Each survey step type maps to its own screen.
            when (val data = state.data) {
                is PostShoppingSurveyUiModel.CheckboxQuestion -> {
                    CheckboxQuestionScreen(data = data, resourceHelper = resourceHelper, onEvent = onEvent)
                }

                is PostShoppingSurveyUiModel.IconQuestion -> {
                    IconQuestionScreen(data = data, resourceHelper = resourceHelper, onEvent = onEvent)
                }

                is PostShoppingSurveyUiModel.Receipt -> {
                    ReceiptScreen(data = data, resourceHelper = resourceHelper, onEvent = onEvent)
                }
            }
        }

        else ->
            SurveyBaseScreen(onEvent = onEvent, showHeading = true) {
            }
    }
}

private fun onSurveyEvent(
    inAppReviewUtil: InAppReviewUtil,
    activity: Activity,
    viewModel: PostShoppingSurveyViewModel,
    event: UiEvent,
) {
    // In-app review is handled in the UI layer because it needs the Activity; the view model never
    // receives this event.
    if (event is ShowInAppReview) {
        inAppReviewUtil.showInAppReviewDialog(activity)
    } else {
        // tryEmit is used because this non-suspending callback cannot call emit.
        viewModel.viewEvents.tryEmit(event)
    }
}

/**
 * Koin passes these values in this order (URL first, then id, then false), so the order must stay
 * as it is.
 */
private fun createSurveyUrlState(
    surveyId: Int,
    surveyUrl: String,
) = parametersOf(surveyUrl, surveyId, false)
