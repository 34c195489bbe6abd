package no.norsatix.tienda.core.helper

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import no.norsatix.tienda.R
import timber.log.Timber

/**
 * Hands a Swedish BankID link met in the web view over to the identification app that opens it.
 */
class BankIDSeHelper(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
) {

    /**
     * Opens [url] in the app registered for it. If no installed app takes the link, [onError]
     * gets the title and message to show instead.
     */
    fun startBankID(activity: Activity, url: String, onError: (title: String, description: String) -> Unit) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No app opens the BankID link")
            onError(
                resourceHelper.getString(R.string.common_ops),
                resourceHelper.getString(R.string.data_status_generic_fail)
            )
        }
    }
}
