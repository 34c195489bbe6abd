/*
 * Hands the password-reset screen's actions to PasswordResetUseCase and exposes the use case's
 * state flow as it is. start() is launched once when the view model is created. requestLink and
 * confirm each launch their own coroutine in viewModelScope, so all of this work is cancelled when
 * the view model is cleared.
 */
package no.norsatix.tienda.feature.authentication.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.norsatix.tienda.app.navigation.model.PasswordReset
import no.norsatix.tienda.data.usecase.user.PasswordResetUseCase
import no.norsatix.tienda.feature.authentication.model.PasswordResetState

/** Resetting the password for the [passwordReset] link. */
class PasswordResetViewModel(
    private val passwordReset: PasswordReset,
    private val passwordResetUseCase: PasswordResetUseCase,
) : ViewModel() {

    val state: StateFlow<PasswordResetState> = passwordResetUseCase.state

    init {
        viewModelScope.launch { passwordResetUseCase.start() }
    }

    fun requestLink(email: String) {
        viewModelScope.launch { passwordResetUseCase.requestLink(email) }
    }

    fun confirm(password: String) {
        viewModelScope.launch { passwordResetUseCase.confirm(password) }
    }
}
