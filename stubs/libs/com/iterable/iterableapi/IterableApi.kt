// Stand-in for the Iterable messaging SDK, which no registry here serves (not the real SDK). It
// keeps what the app hands it — the API key, the user's token, whether messaging is on — and opens
// the links it is given through the handler the app registered.
package com.iterable.iterableapi

import android.content.Context

object IterableApi {
    var apiKey: String? = null
        private set
    var authToken: String? = null
        private set
    var enabled: Boolean = false
        private set
    private var urlHandler: ((String) -> Boolean)? = null

    fun initialize(context: Context, apiKey: String, urlHandler: (String) -> Boolean) {
        this.apiKey = apiKey
        this.urlHandler = urlHandler
    }

    /** A null token signs the user out of messaging. */
    fun setAuthToken(token: String?) {
        authToken = token
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** A link from a message: the app's handler decides; false when none is registered. */
    fun openUrl(url: String): Boolean = urlHandler?.invoke(url) ?: false
}
