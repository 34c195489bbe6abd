package no.norsatix.tienda.data.usecase.configuration

import android.content.Context
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * Decides whether the notification permission prompt should be shown.
 */
class ShowNotificationPermissionUseCase(
    private val context: Context,
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) {
    /**
     * Emits once, when collected. The prompt is only for Android 13 and later, where posting
     * notifications needs a runtime permission, and only while notifications are off. It is shown
     * the first time, and again only when [showAgain] asks for it.
     */
    operator fun invoke(showAgain: Boolean): Flow<Boolean> = flow {
        val needsRuntimePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        emit(
            needsRuntimePermission &&
                !notificationsEnabled &&
                (showAgain || !sharedPreferenceHelper.isNotificationPermissionShown)
        )
    }
}
