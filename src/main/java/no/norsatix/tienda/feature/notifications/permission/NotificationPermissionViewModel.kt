package no.norsatix.tienda.feature.notifications.permission

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/** The prompt asking for the notification permission. */
class NotificationPermissionViewModel(
    private val sharedPreferenceHelper: SharedPreferenceHelper,
) : ViewModel() {

    /** Notes that the prompt has been shown, so it is not offered again unasked. */
    fun markShown() {
        sharedPreferenceHelper.shownNotificationPermission()
    }
}
