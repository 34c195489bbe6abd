package no.norsatix.tienda.data.repository.user.token

import com.belretec.messenger.support.TokenManager
import android.util.Base64
import java.util.UUID
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.api.model.user.RefreshTokenBody
import no.norsatix.tienda.api.model.user.TokenDto
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AuthenticationEvent
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The [TokenManager] the API clients use: the signed-in user's token and the install's session id,
 * kept in the app's encrypted preferences. A refused token is renewed once with the refresh token the
 * login gave; when that fails too, the user is logged out.
 */
class StoredTokenManager(private val sharedPreferenceHelper: SharedPreferenceHelper) : TokenManager, KoinComponent {

    override val token: String?
        get() = read(TOKEN)

    override val sessionId: String?
        get() = read(SESSION) ?: UUID.randomUUID().toString().also { write(SESSION, it) }

    fun saveToken(token: String?) = write(TOKEN, token.orEmpty())

    /** Keeps the tokens a login or refresh gave; null clears both. */
    fun saveTokens(tokens: TokenDto?) {
        saveToken(tokens?.token)
        write(REFRESH, tokens?.refreshToken.orEmpty())
    }

    /**
     * Both tokens are cleared before the refresh call, so it carries no refused token and a 401 to it
     * finds nothing to refresh with. A failed refresh asks for a logout.
     */
    override fun refreshToken(): String? {
        val refresh = read(REFRESH)
        val signedIn = refresh != null || token != null
        saveTokens(null)
        val tokens = refresh?.let {
            // On this thread, which holds the authenticator's lock the refresh call's headers wait for.
            get<UserApi>().refreshToken(RefreshTokenBody(it)).execute().body() as? NetworkResponse.Success
        }?.data
        if (tokens == null) {
            if (signedIn) get<AppEventsHelper>().events.tryEmit(AuthenticationEvent.Logout())
            return null
        }
        saveTokens(tokens)
        return tokens.token
    }

    /**
     * For an alias never written, getEncryptedData decodes the text of the buffer it is handed:
     * decoding that same text here tells such an alias apart from a stored value.
     */
    private fun read(alias: String): String? {
        val missing = ByteArray(0)
        val stored = runCatching { sharedPreferenceHelper.getEncryptedData(alias, missing) }.getOrNull() ?: return null
        val missingDecoded = runCatching { Base64.decode(missing.toString(), Base64.DEFAULT) }.getOrNull()
        if (missingDecoded != null && stored.contentEquals(missingDecoded)) return null
        return stored.decodeToString().takeIf { it.isNotEmpty() }
    }

    private fun write(alias: String, value: String) = sharedPreferenceHelper.saveEncryptedData(alias, value.encodeToByteArray())

    private companion object {
        const val TOKEN = "API_TOKEN"
        const val SESSION = "API_SESSION_ID"
        const val REFRESH = "API_REFRESH_TOKEN"
    }
}
