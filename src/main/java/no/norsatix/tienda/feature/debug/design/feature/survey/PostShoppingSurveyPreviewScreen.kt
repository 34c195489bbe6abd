/*
 * Shows the post-shopping survey screen for design previews, using a view model that Koin builds
 * from the survey URL, the feedback form id and true. The view model's UI state is collected and
 * passed to the shared survey content together with a resource helper and an event callback. The
 * callback opens the in-app review dialog on the host activity for ShowInAppReview events and
 * sends every other event into the view model.
 */
package no.norsatix.tienda.feature.debug.design.feature.survey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.ramcosta.composedestinations.result.ResultBackNavigator
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.survey.InAppReviewUtil
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent.ShowInAppReview
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyViewModel
import no.norsatix.tienda.feature.survey.postshopping.ui.PostShoppingSurveyContent
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
internal fun PostShoppingSurveyPreviewScreen(
    resultNavigator: ResultBackNavigator<Boolean>,
    feedbackFormId: Int,
    surveyUrl: String,
    showBack: Boolean = true,
    viewModel: PostShoppingSurveyViewModel = koinViewModel { parametersOf(surveyUrl, feedbackFormId, true) },
    inAppReviewUtil: InAppReviewUtil = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val context = LocalContext.current
    // The activity is looked up from the composition's context because the review dialog is shown
    // on an activity.
    val activity = context.findActivity()

    // The in-app review dialog is shown here; every other event goes to the view model.
    val onEvent: (UiEvent) -> Unit = { event ->
        if (event is ShowInAppReview) {
            inAppReviewUtil.showInAppReviewDialog(activity)
        } else {
            // tryEmit does not suspend, so it can be called from this plain lambda, and its result
            // is not checked.
            viewModel.viewEvents.tryEmit(event)
        }
    }
    // Delegating with by makes this composable recompose each time uiState emits a new value.
    val state by viewModel.uiState.collectAsState()

    PostShoppingSurveyContent(state, resourceHelper, onEvent)
}
