// Stand-in for Play's in-app review, which is not served here: requests are only counted and logged.
package no.norsatix.tienda.feature.survey

import android.app.Activity
import timber.log.Timber

import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * Stand-in: the Play in-app review library is not part of this build, so no review prompt can be
 * shown. A request is only recorded (counted and logged); nothing is shown, and no review success
 * is saved in [sharedPreferenceHelper]. The flag the app module passes is kept as it is and changes
 * nothing here.
 */
class InAppReviewUtil(
    private val sharedPreferenceHelper: SharedPreferenceHelper,
    private val enabled: Boolean,
) {

    /**
     * How many review prompts were asked for since this instance was created.
     */
    var requestCount: Int = 0
        private set

    fun showInAppReviewDialog(activity: Activity) {
        requestCount++
        Timber.d(
            "In-app review asked for by %s (app version %s, enabled %s); not shown, no review library",
            activity.localClassName,
            sharedPreferenceHelper.appVersion,
            enabled,
        )
    }
}
