/*
 * Describes the survey destination, which has two Int arguments, surveyId and screenName, both
 * sent as query parameters. invoke writes them into the query string, and arguments declares their
 * nav type and the default for screenName. argsFrom reads both back from a Bundle or a
 * SavedStateHandle, and Content gives both, with the navigator, to SignupSurveyScreen.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.R
import no.norsatix.tienda.feature.survey.signup.SignupSurveyScreen

data class SignupSurveyNavArgs(
    val surveyId: Int,
    val screenName: Int = R.string.analytics_screen_survey,
)

/**
 * The survey [surveyId] shown after sign-up or as a home pop-up: [SignupSurveyScreen].
 */
object SignupSurveyDestination : TypedDestinationSpec<SignupSurveyNavArgs> {

    /**
     * Delegates to the operator invoke, so both entry points produce one route format.
     */
    override fun invoke(navArgs: SignupSurveyNavArgs): Direction = with(navArgs) {
        invoke(surveyId, screenName)
    }

    /**
     * Example: invoke(7) builds "signup_survey_screen?surveyId=7&screenName=<id of
     * analytics_screen_survey>".
     */
    operator fun invoke(
        surveyId: Int,
        screenName: Int = R.string.analytics_screen_survey,
    ): Direction = Direction(
        "$baseRoute?surveyId=${intNavType.serializeValue(surveyId)}&screenName=${intNavType.serializeValue(screenName)}",
    )

    override val baseRoute = "signup_survey_screen"

    /**
     * Both values are query parameters. surveyId has no default here or in invoke, so every caller
     * of invoke must pass it.
     */
    override val route = "$baseRoute?surveyId={surveyId}&screenName={screenName}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("surveyId") {
                type = intNavType
            },
            navArgument("screenName") {
                type = intNavType
                // This is the same default as in invoke and in the data class. Change all three
                // together.
                defaultValue = R.string.analytics_screen_survey
            },
        )

    @Composable
    override fun DestinationScope<SignupSurveyNavArgs>.Content() {
        val (surveyId, screenName) = navArgs
        SignupSurveyScreen(
            surveyId = surveyId,
            navigator = destinationsNavigator,
            screenName = screenName,
        )
    }

    /**
     * Throws RuntimeException when either key is absent or null. The keys must match the
     * placeholders in route.
     */
    override fun argsFrom(bundle: Bundle?): SignupSurveyNavArgs = SignupSurveyNavArgs(
        surveyId = intNavType.safeGet(bundle, "surveyId")
            ?: throw RuntimeException("'surveyId' argument is not mandatory and not nullable but was not present!"),
        screenName = intNavType.safeGet(bundle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Reads the same two keys from a SavedStateHandle, so a view model sees the values that
     * Content uses.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): SignupSurveyNavArgs = SignupSurveyNavArgs(
        surveyId = intNavType.get(savedStateHandle, "surveyId")
            ?: throw RuntimeException("'surveyId' argument is not mandatory and not nullable but was not present!"),
        screenName = intNavType.get(savedStateHandle, "screenName")
            ?: throw RuntimeException("'screenName' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "SignupSurveyDestination"
}
