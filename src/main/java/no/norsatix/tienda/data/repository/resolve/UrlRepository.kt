package no.norsatix.tienda.data.repository.resolve

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import timber.log.Timber

import no.norsatix.tienda.api.endpoint.ResolveApi
import no.norsatix.tienda.app.navigation.model.ResolveDto

/**
 * Resolves links to what they lead to in the app, and remembers each answer by the link's text
 * until [clear].
 */
class UrlRepository(private val resolveApi: ResolveApi) {

    private val resolvedUrls = ConcurrentHashMap<String, ResolveDto>()

    /**
     * A resolvedDto the link already came with is kept and returned without asking the server.
     * Otherwise a remembered answer is returned, or the server is asked. Null when the server could
     * not be asked or its answer could not be read.
     */
    suspend fun resolveUrl(url: Uri, resolvedDto: ResolveDto? = null): ResolveDto? {
        val key = url.toString()
        if (resolvedDto != null) {
            resolvedUrls[key] = resolvedDto
            return resolvedDto
        }
        resolvedUrls[key]?.let { return it }
        return try {
            resolveApi.getResolvedUrl(key).also { resolvedUrls[key] = it }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Failed to resolve url %s", key)
            null
        }
    }

    /**
     * Forgets every remembered answer, e.g. after the language changed.
     */
    fun clear() {
        resolvedUrls.clear()
    }
}
