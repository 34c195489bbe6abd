package no.norsatix.tienda.data.usecase.user

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import no.norsatix.tienda.analytics.AnalyticsHelper
import no.norsatix.tienda.api.model.user.UserErrorDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.AuthenticationEvent
import no.norsatix.tienda.data.repository.user.UserRepository
import no.norsatix.tienda.feature.authentication.model.PasswordResetData
import no.norsatix.tienda.feature.authentication.model.PasswordResetState

/**
 * Backs the password reset screen; [events] is the app-wide event flow. Opened without a link's
 * token it asks for a link to be mailed; with one it checks the token, then sets the new password
 * (through [AuthenticationEvent.ConfirmPasswordReset]).
 */
class PasswordResetUseCase(
    private val passwordResetData: PasswordResetData,
    private val events: MutableSharedFlow<AppEvent<*>>,
    private val resourceHelper: ResourceHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val userRepository: UserRepository,
) {
    private val token = passwordResetData.token
    private val uid = passwordResetData.uuid

    private val _state = MutableStateFlow<PasswordResetState>(
        if (token != null && uid != null) PasswordResetState.Checking else PasswordResetState.RequestLink(),
    )
    val state: StateFlow<PasswordResetState> = _state.asStateFlow()

    /** Checks the link's token, when there is one. */
    suspend fun start() {
        if (token == null || uid == null) return
        _state.value = when (userRepository.checkPasswordReset(uid, token)) {
            is DataResult.Success -> PasswordResetState.NewPassword()
            else -> PasswordResetState.Expired
        }
    }

    suspend fun requestLink(email: String) {
        _state.value = PasswordResetState.RequestLink(isLoading = true)
        _state.value = PasswordResetState.RequestLink(isSent = userRepository.requestPasswordReset(email) is DataResult.Success)
    }

    /** Sets [password]; a refused password is told, an expired link gives the expired state. */
    suspend fun confirm(password: String) {
        val uid = uid ?: return
        val token = token ?: return
        _state.value = PasswordResetState.NewPassword(isLoading = true)
        val event = AuthenticationEvent.ConfirmPasswordReset(uid, token, password)
        events.emit(event)
        _state.value = when (val result = event.result.await()) {
            is DataResult.Success -> PasswordResetState.Done
            is DataResult.Error -> (result.errorBody as? UserErrorDto)?.password
                ?.let { PasswordResetState.NewPassword(error = it) } ?: PasswordResetState.Expired
            DataResult.Loading -> PasswordResetState.NewPassword(isLoading = true)
        }
    }
}
