package no.norsatix.tienda.data.repository.user.token

import com.belretec.messenger.support.TokenManager
import android.util.Base64
import java.util.UUID
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper

/**
 * The [TokenManager] the API clients use: the signed-in user's token and the install's session id,
 * kept in the app's encrypted preferences. There is no refresh call, so a refused token signs the
 * user out.
 */
class StoredTokenManager(private val sharedPreferenceHelper: SharedPreferenceHelper) : TokenManager {

    override val token: String?
        get() = read(TOKEN)

    override val sessionId: String?
        get() = read(SESSION) ?: UUID.randomUUID().toString().also { write(SESSION, it) }

    fun saveToken(token: String?) = write(TOKEN, token.orEmpty())

    override fun refreshToken(): String? {
        saveToken(null)
        return null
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
    }
}
