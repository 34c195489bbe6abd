package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0
import com.belretec.messenger.support.gO1

import no.norsatix.tienda.app.navigation.model.ResolveDto

interface ResolveApi {

    /**
     * Returns ResolveDto directly instead of a NetworkResponse, unlike most calls in these files.
     */
    @Mz0(RESOLVE_AUTHORITY)
    suspend fun getResolvedUrl(
        @gO1("url") url: String,
    ): ResolveDto

    private companion object {
        private const val RESOLVE_AUTHORITY = "/api/v1/resolve-url/"
    }
}
