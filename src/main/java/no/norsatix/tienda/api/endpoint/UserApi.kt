package no.norsatix.tienda.api.endpoint

import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.model.user.IterableTokenDto
import no.norsatix.tienda.api.model.user.LoginBody
import no.norsatix.tienda.api.model.user.PasswordResetConfirmBody
import no.norsatix.tienda.api.model.user.PasswordResetRequestBody
import no.norsatix.tienda.api.model.user.RefreshTokenBody
import no.norsatix.tienda.api.model.user.SignUpBody
import no.norsatix.tienda.api.model.user.TokenDto
import no.norsatix.tienda.api.model.user.UserErrorDto
import no.norsatix.tienda.data.model.config.StoredUser
import no.norsatix.tienda.api.model.user.UserPreferencesBody
import no.norsatix.tienda.api.model.user.UserPreferencesDto
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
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

    /** A 400 names the wrong field. */
    @POST(LOGIN)
    suspend fun login(@Body body: LoginBody): NetworkResponse<TokenDto, UserErrorDto>

    /** Blocking: it is run on the thread of the request whose token was refused (see HttpAuthenticator). */
    @POST(REFRESH)
    fun refreshToken(@Body body: RefreshTokenBody): Call<NetworkResponse<TokenDto, String>>

    @POST(LOGOUT)
    suspend fun logout(): NetworkResponse<Unit, String>

    /** Saves the changed details; a 400 names each refused field. A new email needs the password. */
    @PATCH(USER)
    suspend fun updateUser(@Body user: StoredUser): NetworkResponse<StoredUser, UserErrorDto>

    /** Sends the mail that confirms the user's email address again. */
    @POST(RESEND_EMAIL)
    suspend fun resendEmail(): NetworkResponse<Unit, String>

    /** Signs up and in; a 400 names each refused field. */
    @POST(REGISTER)
    suspend fun signUp(@Body body: SignUpBody): NetworkResponse<TokenDto, UserErrorDto>

    @POST(PASSWORD_RESET)
    suspend fun requestPasswordReset(@Body body: PasswordResetRequestBody): NetworkResponse<Unit, String>

    /** Whether the reset link's token is still good (410 when it has expired). */
    @GET(PASSWORD_RESET_CHECK)
    suspend fun checkPasswordReset(@Path("uid") uid: String, @Path("token") token: String): NetworkResponse<Unit, String>

    /** A 400 names the refused field, a 410 tells the link has expired. */
    @POST(PASSWORD_RESET_CONFIRM)
    suspend fun confirmPasswordReset(@Body body: PasswordResetConfirmBody): NetworkResponse<Unit, UserErrorDto>

    companion object {
        private const val USER = "/api/v1/user/"
        private const val REGISTER = "/api/v1/user/register/"
        private const val PASSWORD_RESET = "/api/v1/user/password-reset/"
        private const val PASSWORD_RESET_CHECK = "/api/v1/user/password-reset/{uid}/{token}/"
        private const val PASSWORD_RESET_CONFIRM = "/api/v1/user/password-reset/confirm/"
        private const val LOGIN = "/api/v1/user/login/"
        private const val REFRESH = "/api/v1/user/token/refresh/"
        private const val LOGOUT = "/api/v1/user/logout/"
        private const val RESEND_EMAIL = "/api/v1/user/email/resend/"
        private const val ITERABLE_TOKEN = "/api/v1/user/iterable-token/"
        private const val PREFERENCES = "/api/v1/user/preferences/"
        private const val INTERACTION = "/api/v1/user/interactions/{key}/"
    }
}
