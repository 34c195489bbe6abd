/*
 * Fetches and changes the user's bottle deposits through the API. A success becomes Success with
 * the server's data, and a network failure becomes a DataResult.Error carrying its exception.
 */
package no.norsatix.tienda.data.repository.bottledeposits

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.BottleDepositsApi
import no.norsatix.tienda.api.model.bottledeposits.BottleDepositsDto
import no.norsatix.tienda.data.model.DataResult

/**
 * The user's bottle deposits.
 */
class BottleDepositsRepository(
    private val bottleDepositsApi: BottleDepositsApi,
) {
    suspend fun getBottleDeposits(): DataResult<BottleDepositsDto> =
        bottleDepositsApi.getBottleDeposits().mapResultTo(::onBottleDepositsFailure) { DataResult.Success(it) }

    /**
     * Sends action for receipt id. The answer has the same type as a fetch and is mapped the same
     * way.
     */
    suspend fun actOnBottleDeposit(id: String, action: String): DataResult<BottleDepositsDto> =
        bottleDepositsApi.actOnBottleDeposit(id, action).mapResultTo(::onBottleDepositsFailure) { DataResult.Success(it) }

    companion object {
        /**
         * Both calls share this, so their failures look the same; no message for the user is set.
         */
        fun onBottleDepositsFailure(failure: NetworkResponse.Failure): DataResult.Error =
            DataResult.Error(exception = failure.toException())
    }
}
