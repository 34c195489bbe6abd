/*
 * Fetches perks from the API and turns the response into a DataResult.
 */
package no.norsatix.tienda.data.repository

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.PerksApi
import no.norsatix.tienda.api.model.perks.PerksDto
import no.norsatix.tienda.data.model.DataResult

/**
 * Handles perks business logic
 */
class PerksRepository(private val perksApi: PerksApi) {

    /**
     * A failed call becomes an Error built with no details, while a successful call wraps the
     * returned PerksDto in Success.
     */
    suspend fun getPerks(): DataResult<PerksDto> =
        perksApi.getPerks().mapResultTo(
            failure = { DataResult.Error() },
        ) { DataResult.Success(it) }
}
