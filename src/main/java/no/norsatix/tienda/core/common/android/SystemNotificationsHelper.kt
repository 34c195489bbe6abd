package no.norsatix.tienda.core.common.android

import android.content.Context

/**
 * App-wide singleton registered in the app module, holding the context it reaches the system's
 * notification settings through.
 */
class SystemNotificationsHelper(
    private val context: Context,
)
