package no.norsatix.tienda.analytics.dispatcher.snow

import java.util.UUID
import no.norsatix.tienda.analytics.AnalyticsHelper

/**
 * The analytics context API requests carry: the id of this run's analytics session and the screen
 * the request was made from. (The tracker library that would own the session is not served here.)
 */
class SessionContentForApiProvider(private val analyticsHelper: AnalyticsHelper) : SnowPlowContentForApiProvider {

    private val sessionId = UUID.randomUUID().toString()

    override fun getHeaders(): Map<String, String> =
        listOfNotNull(
            SESSION_HEADER to sessionId,
            analyticsHelper.screenName?.let { SCREEN_HEADER to it },
        ).toMap()

    private companion object {
        const val SESSION_HEADER = "X-Analytics-Session"
        const val SCREEN_HEADER = "X-Analytics-Screen"
    }
}
