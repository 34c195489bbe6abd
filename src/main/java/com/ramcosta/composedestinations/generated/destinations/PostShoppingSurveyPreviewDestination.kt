package com.ramcosta.composedestinations.generated.destinations

import androidx.compose.runtime.Composable
import com.ramcosta.composedestinations.result.EmptyResultBackNavigator
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DirectionDestinationSpec
import no.norsatix.tienda.feature.debug.design.feature.survey.PostShoppingSurveyPreviewScreen

/**
 * The feature components gallery's post-shopping survey preview: [PostShoppingSurveyPreviewScreen]
 * on the survey view model in its test mode (MockSurveyRepository's fixed survey, no server).
 */
object PostShoppingSurveyPreviewDestination : DirectionDestinationSpec {

    override val baseRoute = "post_shopping_survey_preview_screen"

    override val route = baseRoute

    @Composable
    override fun DestinationScope<Unit>.Content() {
        PostShoppingSurveyPreviewScreen(
            resultNavigator = EmptyResultBackNavigator(),
            feedbackFormId = -666,
            surveyUrl = "",
        )
    }

    override fun toString(): String = "PostShoppingSurveyPreviewDestination"
}
