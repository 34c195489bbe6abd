package no.norsatix.tienda.data.repository.bottledeposits

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.endpoint.BottleDepositsApi
import no.norsatix.tienda.data.model.DataResult

/**
 * The user's bottle deposits.
 */
class BottleDepositsRepository(
    private val bottleDepositsApi: BottleDepositsApi,
) {
    companion object {
        fun onBottleDepositsFailure(failure: NetworkResponse.Failure): DataResult.Error =
            DataResult.Error(exception = failure.toException())
    }
}
