package no.norsatix.tienda.feature.authentication.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.data.mapper.toErrorMap
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.model.event.ConfigEvent
import no.norsatix.tienda.data.repository.user.UserRepository
import no.norsatix.tienda.feature.authentication.model.AuthInput

/** Logging in with email and password. */
class UserLoginViewModel(
    private val userRepository: UserRepository,
    /** The app-wide event flow. */
    private val dispatchers: MutableSharedFlow<AppEvent<*>>,
) : ViewModel() {

    val isLoading = MutableStateFlow(false)

    /**
     * Logs in; once signed in the configuration, which carries the user, is loaded again before
     * [onResult] is told no field errors. A refusal that names no field is told under the email.
     */
    fun login(email: String, password: String, onResult: (Map<AuthInput, String>) -> Unit) {
        viewModelScope.launch {
            isLoading.value = true
            val errors = userRepository.login(email, password)
                ?.let { dto -> dto.toErrorMap().ifEmpty { mapOf(AuthInput.Email to dto.toString()) } }
            if (errors == null) {
                val reInit = ConfigEvent.ReInit(reloadRemoteConfig = false)
                dispatchers.emit(reInit)
                reInit.result.await()
                // Screens that show who is signed in (the profile) load again.
                dispatchers.emit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW))
            }
            isLoading.value = false
            onResult(errors.orEmpty())
        }
    }
}
