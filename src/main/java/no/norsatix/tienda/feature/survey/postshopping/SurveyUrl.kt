package no.norsatix.tienda.feature.survey.postshopping

import android.net.Uri
import com.ramcosta.composedestinations.generated.destinations.PostShoppingSurveyDestination
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * The address the post-shopping survey [surveyId] is loaded from, on the host the app talks to.
 */
fun getSurveyUrl(sharedPreferenceHelper: SharedPreferenceHelper, surveyId: String): String =
    "${sharedPreferenceHelper.fullHostAddress.removeSuffix("/")}/api/v1/surveys/$surveyId/detail/basic/"

/**
 * The post-shopping survey loaded from [jsonUrl] (a push's json-url, a closed page's json_url). Its
 * id is the number in the url's path; the loaded survey carries it too.
 */
fun surveyDirection(jsonUrl: String): Direction = PostShoppingSurveyDestination(
    Uri.parse(jsonUrl).pathSegments.firstNotNullOfOrNull { it.toIntOrNull() } ?: 0,
    jsonUrl,
)
