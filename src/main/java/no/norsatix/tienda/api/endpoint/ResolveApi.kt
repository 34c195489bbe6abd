/*
 * Declares one GET that sends a URL to the resolve endpoint as the url query value and returns
 * ResolveDto directly, without a NetworkResponse wrapper.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.app.navigation.model.ResolveDto
import retrofit2.http.GET
import retrofit2.http.Query

interface ResolveApi {

    @GET(RESOLVE_AUTHORITY)
    suspend fun getResolvedUrl(
        @Query("url") url: String,
    ): ResolveDto

    private companion object {
        private const val RESOLVE_AUTHORITY = "/api/v1/resolve-url/"
    }
}
