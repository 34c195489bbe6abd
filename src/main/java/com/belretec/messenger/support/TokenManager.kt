package com.belretec.messenger.support

/**
 * Holds the signed-in user's credentials for API requests. Implementations may block in
 * [refreshToken]: it is called from OkHttp's authenticator thread.
 */
interface TokenManager {
    /** The current access token, or null when there is none. */
    val token: String?

    /** The session id sent with requests that ask for it, or null when there is none. */
    val sessionId: String?

    /** Gets a new access token; null when it cannot (e.g. the user is signed out). */
    fun refreshToken(): String?
}
