package no.norsatix.tienda.feature.survey.signup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent
import no.norsatix.tienda.feature.survey.postshopping.ui.PostShoppingSurveyContent
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * The survey [surveyId] shown after sign-up or as a home pop-up, page by page as the post-shopping
 * survey shows its own. The screen closes when the view model says so.
 */
@Composable
fun SignupSurveyScreen(
    surveyId: Int,
    navigator: DestinationsNavigator,
    screenName: Int = R.string.analytics_screen_survey,
    viewModel: SignupSurveyViewModel = koinViewModel(key = "signup_survey_$surveyId", parameters = { parametersOf(surveyId) }),
    resourceHelper: ResourceHelper = koinInject(),
) {
    val uiState by viewModel.uiState.collectAsState()

    LaunchedEffect(Unit) {
        viewModel.trackScreenView(screenName)
    }
    LaunchedEffect(viewModel) {
        viewModel.uiEvents.collect { event ->
            if (event is PostShoppingSurveyEvent.Close) navigator.popBackStack()
        }
    }

    PostShoppingSurveyContent(
        state = uiState,
        resourceHelper = resourceHelper,
        onEvent = { viewModel.viewEvents.tryEmit(it) },
    )
}
