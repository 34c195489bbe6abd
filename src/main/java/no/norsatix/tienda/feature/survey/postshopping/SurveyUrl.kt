package no.norsatix.tienda.feature.survey.postshopping

import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * The address the post-shopping survey [surveyId] is loaded from, on the host the app talks to.
 */
fun getSurveyUrl(sharedPreferenceHelper: SharedPreferenceHelper, surveyId: String): String =
    "${sharedPreferenceHelper.fullHostAddress.removeSuffix("/")}/api/v1/surveys/$surveyId/detail/basic/"
