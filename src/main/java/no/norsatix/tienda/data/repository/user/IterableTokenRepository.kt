/*
 * Fetches the user's token from the user API and returns only its token field, or an Error with
 * the failure's exception.
 */
package no.norsatix.tienda.data.repository.user

import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.data.model.DataResult

class IterableTokenRepository(
    private val userApi: UserApi,
) {
    suspend fun getIterableToken(): DataResult<String> =
        userApi.getIterableToken().mapResultTo(
            failure = { DataResult.Error(exception = it.toException()) },
            success = { DataResult.Success(it.token) },
        )
}
