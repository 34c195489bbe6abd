package no.norsatix.tienda.data.repository.user

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import no.norsatix.tienda.api.base.NetworkErrorResponse
import no.norsatix.tienda.api.base.NetworkResponse
import no.norsatix.tienda.api.base.mapResultTo
import no.norsatix.tienda.api.endpoint.ReferralsApi
import no.norsatix.tienda.api.endpoint.UserApi
import no.norsatix.tienda.feature.referral.model.ReferralsDetailsDto
import no.norsatix.tienda.api.model.user.LoginBody
import no.norsatix.tienda.api.model.user.PasswordResetConfirmBody
import no.norsatix.tienda.api.model.user.PasswordResetRequestBody
import no.norsatix.tienda.api.model.user.SignUpBody
import no.norsatix.tienda.api.model.user.UserErrorDto
import no.norsatix.tienda.api.model.user.UserPreferencesBody
import no.norsatix.tienda.api.model.user.UserPreferencesDto
import no.norsatix.tienda.api.model.user.UserResponse
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AuthenticationEvent
import no.norsatix.tienda.data.model.event.CartEvent
import no.norsatix.tienda.data.model.event.ConfigEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager

/**
 * The signed-in user's account on the server: login and logout (the session tokens kept by
 * [tokenManager]), the user's details and preferences. It answers the app's [AuthenticationEvent]s
 * and [CartEvent.ResendEmailLink] by completing each event's result; a login, logout or saved change
 * reloads the configuration, which carries the signed-in user.
 */
class UserRepository(
    private val userApi: UserApi,
    private val tokenManager: StoredTokenManager,
    private val appEventsHelper: AppEventsHelper,
    private val referralsApi: ReferralsApi,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        appEventsHelper.events.onEach { event ->
            when (event) {
                is AuthenticationEvent.Logout -> event.result.complete(logout())
                is AuthenticationEvent.UpdateUser -> event.result.complete(update(event))
                is AuthenticationEvent.ConfirmPasswordReset -> event.result.complete(
                    userApi.confirmPasswordReset(PasswordResetConfirmBody(event.uid, event.token, event.password)).mapResultTo(
                        failure = { DataResult.Error(it.toException(), errorBody = (it.errorResponse as? NetworkErrorResponse.ApiError<*>)?.body) },
                        success = { DataResult.Success(Unit) },
                    ),
                )
                is CartEvent.ResendEmailLink -> event.result.complete(userApi.resendEmail() is NetworkResponse.Success)
                else -> Unit
            }
        }.launchIn(scope)
    }

    /**
     * Signs in and keeps the session tokens; null when signed in, else the refused fields (a failure
     * without field errors is told under the email).
     */
    suspend fun login(email: String, password: String): UserErrorDto? =
        userApi.login(LoginBody(email, password)).mapResultTo(
            failure = { (it.errorResponse as? NetworkErrorResponse.ApiError<*>)?.body as? UserErrorDto ?: UserErrorDto(email = it.toException().message) },
            success = { tokenManager.saveTokens(it); null },
        )

    /** Signs up and keeps the session tokens; null when signed in, else the refused fields. */
    suspend fun signUp(body: SignUpBody): UserErrorDto? =
        userApi.signUp(body).mapResultTo(
            failure = { (it.errorResponse as? NetworkErrorResponse.ApiError<*>)?.body as? UserErrorDto ?: UserErrorDto(email = it.toException().message) },
            success = { tokenManager.saveTokens(it); null },
        )

    /** Mails a password reset link to [email]. */
    suspend fun requestPasswordReset(email: String): DataResult<Unit> =
        userApi.requestPasswordReset(PasswordResetRequestBody(email)).toDataResult()

    /** Whether a reset link's token is still good. */
    suspend fun checkPasswordReset(uid: String, token: String): DataResult<Unit> =
        userApi.checkPasswordReset(uid, token).toDataResult()

    /** Asks the server to end the session, then forgets the tokens whatever it answered. */
    private suspend fun logout(): Boolean {
        userApi.logout()
        tokenManager.saveTokens(null)
        return reloadConfiguration()
    }

    private suspend fun update(event: AuthenticationEvent.UpdateUser): UserResponse.Failure =
        userApi.updateUser(event.user).mapResultTo(
            failure = { UserResponse.Failure((it.errorResponse as? NetworkErrorResponse.ApiError<*>)?.body as? UserErrorDto ?: UserErrorDto()) },
            success = { reloadConfiguration(); UserResponse.Failure(null) },
        )

    /** Loads the configuration again, which carries who is signed in now. */
    suspend fun reloadConfiguration(): Boolean {
        val reInit = ConfigEvent.ReInit(reloadRemoteConfig = false)
        appEventsHelper.events.emit(reInit)
        return reInit.result.await()
    }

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

    /** The user's code and link for inviting friends. */
    suspend fun getReferralsDetails(): DataResult<ReferralsDetailsDto> = referralsApi.getReferralsDetails().toDataResult()

    private fun <T> NetworkResponse<T, *>.toDataResult(): DataResult<T> = mapResultTo(
        failure = { DataResult.Error(exception = it.toException()) },
        success = { DataResult.Success(it) },
    )
}
