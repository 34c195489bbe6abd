package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.user.IterableTokenDto
import no.norsatix.tienda.api.model.user.UserPreferencesBody
import no.norsatix.tienda.api.model.user.UserPreferencesDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {
    /**
     * With [preview] the choices are listed without the user's own selection.
     */
    @GET(PREFERENCES)
    suspend fun getPreferences(@Query("preview") preview: Boolean): NetworkResponse<UserPreferencesDto, String>

    @PUT(PREFERENCES)
    suspend fun setPreferences(@Body body: UserPreferencesBody): NetworkResponse<UserPreferencesDto, String>

    /**
     * Resets the stored user interaction [key] (e.g. a dismissed introduction), so it shows again.
     */
    @POST(INTERACTION)
    suspend fun updateInteraction(@Path("key") key: String): NetworkResponse<Unit, String>

    @GET(ITERABLE_TOKEN)
    suspend fun getIterableToken(): NetworkResponse<IterableTokenDto, String>

    companion object {
        private const val ITERABLE_TOKEN = "/api/v1/user/iterable-token/"
        private const val PREFERENCES = "/api/v1/user/preferences/"
        private const val INTERACTION = "/api/v1/user/interactions/{key}/"
    }
}
