package no.norsatix.tienda.api.endpoint

import com.belretec.messenger.support.Mz0

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.support.CustomerSupportConfigDto

/**
 * Endpoints of the app's API that the in-app chat uses.
 */
interface DixaApi {
    /** The chat's config (the path is ours: the code names none). */
    @Mz0(CONFIG_AUTHORITY)
    suspend fun getConfig(): NetworkResponse<CustomerSupportConfigDto, String>

    private companion object {
        private const val CONFIG_AUTHORITY = "/api/v1/customer-support/config/"
    }
}
