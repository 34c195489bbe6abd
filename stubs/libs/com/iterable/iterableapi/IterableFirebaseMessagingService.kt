// Stand-in for the Iterable SDK's push entry points, which no registry here serves (not the real SDK).
// A message is Iterable's when its data carries Iterable's "itbl" key; a new token is handed on to
// IterableApi while messaging is on.
package com.iterable.iterableapi

import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

object IterableFirebaseMessagingService {
    /** True when the message is Iterable's (and so handled here), false for everyone else's. */
    @JvmStatic
    fun handleMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean =
        remoteMessage.data.containsKey("itbl").also { if (it) Timber.d("Iterable message: %s", remoteMessage.data) }

    /** Counts a token refresh while messaging is on; the real SDK registers the new token with Iterable. */
    @JvmStatic
    fun handleTokenRefresh() {
        if (IterableApi.enabled) tokenRefreshes++
    }

    var tokenRefreshes = 0
        private set
}
