package no.norsatix.tienda.data.repository.support

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.DixaApi
import no.norsatix.tienda.api.model.support.CustomerSupportConfigDto

/**
 * What the in-app customer support chat needs from the app's API.
 */
class DixaRepository(
    private val dixaApi: DixaApi,
) {
    /** The chat's config; null when the server did not give it. */
    suspend fun getConfig(): CustomerSupportConfigDto? = dixaApi.getConfig().mapResultTo(failure = { null }, success = { it })
}
