package no.norsatix.tienda.core.helper

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import no.norsatix.tienda.R
import timber.log.Timber

/**
 * Hands a payment link met in the web view over to the payment app that opens it.
 */
class VippsHelper(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
) {

    /**
     * Opens [url] in the app registered for it. If no installed app takes the link, [onError]
     * gets the message to show instead.
     */
    fun startVipps(activity: Activity, url: String, onError: (description: String) -> Unit) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app opens the payment link")
            onError(resourceHelper.getString(R.string.data_status_generic_fail))
        }
    }
}
