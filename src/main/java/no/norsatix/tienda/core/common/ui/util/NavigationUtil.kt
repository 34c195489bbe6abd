/*
 * Opens a web address in an app other than this one. The view intent is sent as is when no
 * activity of this package handles it; otherwise it is wrapped in a chooser that leaves those
 * activities out.
 */
package no.norsatix.tienda.core.common.ui.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import timber.log.Timber

object NavigationUtil {

    /**
     * Opens [url] in another app (browser, viewer), never in this one, even where this app
     * handles links of that address.
     */
    fun openExternalUrlWithoutTiendaApp(context: Context, url: String) {
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val ownActivities = context.packageManager.queryIntentActivities(viewIntent, 0)
            .map { it.activityInfo }
            .filter { it.packageName == context.packageName }
            .map { ComponentName(it.packageName, it.name) }
        val intent = if (ownActivities.isEmpty()) {
            viewIntent
        } else {
            // The chooser drops the listed components from its choices; with a null title it shows
            // its default heading.
            Intent.createChooser(viewIntent, null)
                .putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, ownActivities.toTypedArray())
        }
        // Starting an activity from a context that is not an activity needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no app able to open the address, the failure is only logged.
            Timber.w(e, "No app opens %s", url)
        }
    }
}
