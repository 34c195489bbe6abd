package no.norsatix.tienda.data.repository.user

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.api.model.user.UserPreferencesBody
import no.norsatix.tienda.api.model.user.UserPreferencesDto
import no.norsatix.tienda.data.model.DataResult

/**
 * The signed-in user's account settings on the server.
 */
class UserRepository(
    private val userApi: UserApi,
) {
    /**
     * The user's preferences; with [isPreview] only the choices, as for a user not signed in.
     */
    suspend fun getPreferences(isPreview: Boolean): DataResult<UserPreferencesDto> =
        userApi.getPreferences(preview = isPreview).toDataResult()

    /**
     * Saves [selectedIds] as the preferences that are on; all others are turned off.
     */
    suspend fun setPreferences(selectedIds: Set<String>): DataResult<UserPreferencesDto> =
        userApi.setPreferences(UserPreferencesBody(selectedIds.toList())).toDataResult()

    private fun <T> NetworkResponse<T, *>.toDataResult(): DataResult<T> = mapResultTo(
        failure = { DataResult.Error(exception = it.toException()) },
        success = { DataResult.Success(it) },
    )
}
