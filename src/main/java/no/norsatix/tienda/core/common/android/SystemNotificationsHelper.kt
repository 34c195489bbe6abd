package no.norsatix.tienda.core.common.android

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/**
 * App-wide singleton registered in the app module, holding the context it reaches the system's
 * notification settings through.
 */
class SystemNotificationsHelper(
    private val context: Context,
) {
    /** Whether the system lets the app post notifications at all. */
    fun areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Opens the system's notification settings of the app. */
    fun openSettings() {
        context.startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
