/*
 * Fetches the perks from one fixed path, with a String error body inside NetworkResponse.
 */
package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.perks.PerksDto
import retrofit2.http.GET

interface PerksApi {
    @GET(PERKS_AUTHORITY)
    suspend fun getPerks(): NetworkResponse<PerksDto, String>

    private companion object {
        private const val PERKS_AUTHORITY = "/api/v1/perks/"
    }
}
