package no.norsatix.tienda.api.util

import com.belretec.messenger.support.TokenManager

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by refreshing the token once and retrying with it. Refreshes are serialized, and
 * [currentToken] waits for a running refresh, so concurrent requests share one new token.
 */
class HttpAuthenticator(private val tokenManager: TokenManager) : Authenticator {

    private val lock = Any()

    override fun authenticate(route: Route?, response: Response): Request? {
        // A 401 to a retry means the refreshed token was rejected too: give up.
        if (response.priorResponse != null) return null

        val sentAuthorization = response.request.header(AUTHORIZATION)
        val token = synchronized(lock) {
            val current = tokenManager.token
            // Another request refreshed while this one was under way: retry with that token.
            if (current != null && authorization(current) != sentAuthorization) current else tokenManager.refreshToken()
        } ?: return null

        return response.request.newBuilder()
            .header(AUTHORIZATION, authorization(token))
            .build()
    }

    /** The token to send now, after any refresh in progress has finished. */
    fun currentToken(): String? = synchronized(lock) { tokenManager.token }

    fun authorization(token: String): String = "Bearer $token"

    companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
