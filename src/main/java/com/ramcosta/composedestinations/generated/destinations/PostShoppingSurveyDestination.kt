/*
 * Defines the post-shopping survey destination and converts its three arguments in both
 * directions. invoke turns PostShoppingSurveyNavArgs into a route string, and the arguments list
 * tells navigation how to parse each placeholder of route. The two argsFrom overloads rebuild the
 * data class from a Bundle or a SavedStateHandle, and Content then unpacks the args and renders
 * PostShoppingSurveyScreen. The same names must agree in four places: the placeholders in route,
 * the navArgument names, the keys argsFrom reads and the data class fields.
 */
package com.ramcosta.composedestinations.generated.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.booleanNavType
import com.ramcosta.composedestinations.navargs.primitives.intNavType
import com.ramcosta.composedestinations.navargs.primitives.stringNavType
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.Direction
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import no.norsatix.tienda.feature.survey.postshopping.ui.PostShoppingSurveyScreen

/**
 * Field order matters here. Content destructures these by position, so reordering them changes
 * which value each screen parameter receives.
 */
data class PostShoppingSurveyNavArgs(
    val surveyId: Int,
    val surveyUrl: String,
    val showProgress: Boolean = true,
)

/**
 * The survey loaded from [PostShoppingSurveyNavArgs.surveyUrl] after a delivery:
 * [PostShoppingSurveyScreen].
 */
object PostShoppingSurveyDestination : TypedDestinationSpec<PostShoppingSurveyNavArgs> {

    override fun invoke(navArgs: PostShoppingSurveyNavArgs): Direction = with(navArgs) {
        invoke(surveyId, surveyUrl, showProgress)
    }

    /**
     * surveyId and surveyUrl fill the two path segments in the order of route's placeholders, and
     * showProgress goes in the query. The string serializer also receives the argument name, which
     * the int and boolean serializers do not.
     */
    operator fun invoke(
        surveyId: Int,
        surveyUrl: String,
        showProgress: Boolean = true,
    ): Direction = Direction(
        "$baseRoute/${intNavType.serializeValue(surveyId)}/${stringNavType.serializeValue("surveyUrl", surveyUrl)}" +
            "?showProgress=${booleanNavType.serializeValue(showProgress)}",
    )

    override val baseRoute = "post_shopping_survey_screen"

    override val route = "$baseRoute/{surveyId}/{surveyUrl}?showProgress={showProgress}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("surveyId") {
                type = intNavType
            },
            navArgument("surveyUrl") {
                type = stringNavType
            },
            navArgument("showProgress") {
                type = booleanNavType
                // This matches the data class default, so a route that lacks the showProgress
                // query still yields true.
                defaultValue = true
            },
        )

    @Composable
    override fun DestinationScope<PostShoppingSurveyNavArgs>.Content() {
        val (surveyId, surveyUrl, showProgress) = navArgs
        PostShoppingSurveyScreen(
            surveyId = surveyId,
            surveyUrl = surveyUrl,
            showProgress = showProgress,
        )
    }

    /**
     * A null bundle or a missing mandatory key ends in a RuntimeException. showProgress normally
     * arrives, because the declared default fills it in.
     */
    override fun argsFrom(bundle: Bundle?): PostShoppingSurveyNavArgs = PostShoppingSurveyNavArgs(
        surveyId = intNavType.safeGet(bundle, "surveyId")
            ?: throw RuntimeException("'surveyId' argument is mandatory, but was not present!"),
        surveyUrl = stringNavType.safeGet(bundle, "surveyUrl")
            ?: throw RuntimeException("'surveyUrl' argument is mandatory, but was not present!"),
        showProgress = booleanNavType.safeGet(bundle, "showProgress")
            ?: throw RuntimeException("'showProgress' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Follows the same rules as the Bundle overload, but reads from the SavedStateHandle that a
     * view model receives.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): PostShoppingSurveyNavArgs = PostShoppingSurveyNavArgs(
        surveyId = intNavType.get(savedStateHandle, "surveyId")
            ?: throw RuntimeException("'surveyId' argument is mandatory, but was not present!"),
        surveyUrl = stringNavType.get(savedStateHandle, "surveyUrl")
            ?: throw RuntimeException("'surveyUrl' argument is mandatory, but was not present!"),
        showProgress = booleanNavType.get(savedStateHandle, "showProgress")
            ?: throw RuntimeException("'showProgress' argument is not mandatory and not nullable but was not present!"),
    )

    override fun toString(): String = "PostShoppingSurveyDestination"
}
