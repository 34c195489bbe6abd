package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.support.CustomerSupportConfigDto
import retrofit2.http.GET

/**
 * Endpoints of the app's API that the in-app chat uses.
 */
interface DixaApi {
    /** The chat's config (the path is ours: the code names none). */
    @GET(CONFIG_AUTHORITY)
    suspend fun getConfig(): NetworkResponse<CustomerSupportConfigDto, String>

    private companion object {
        private const val CONFIG_AUTHORITY = "/api/v1/customer-support/config/"
    }
}
