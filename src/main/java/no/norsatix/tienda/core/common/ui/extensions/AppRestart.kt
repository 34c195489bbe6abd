package no.norsatix.tienda.core.common.ui.extensions

import android.content.Context
import android.content.Intent

/**
 * Starts the app again from its launcher activity. With [changeTask] the launcher activity becomes
 * the root of a fresh task and every activity of the current task is closed; without it the
 * launcher activity is brought to the top of its task, closing the activities above it, and is
 * created anew. Does nothing if the package declares no launcher activity.
 */
fun Context.restartApp(changeTask: Boolean) {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName) ?: return
    val intent = if (changeTask) {
        Intent.makeRestartActivityTask(launchIntent.component)
    } else {
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
    startActivity(intent)
}
