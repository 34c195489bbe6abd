package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.data.model.config.ApplicationConfig
import retrofit2.http.GET

/**
 * The app configuration loaded at start. An unsupported app version is answered with
 * [UPGRADE_REQUIRED].
 */
interface ConfigurationApi {
    @GET(CONFIGURATION)
    suspend fun getConfiguration(): NetworkResponse<ApplicationConfig, String>

    companion object {
        private const val CONFIGURATION = "/api/v1/app-configuration/"

        /** HTTP 426 Upgrade Required. */
        const val UPGRADE_REQUIRED = 426
    }
}
