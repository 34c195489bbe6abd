package no.norsatix.tienda.feature.authentication.vm

import androidx.lifecycle.ViewModel
import no.norsatix.tienda.app.navigation.model.PasswordReset
import no.norsatix.tienda.data.usecase.user.PasswordResetUseCase

/** Resetting the password for the [passwordReset] link. */
class PasswordResetViewModel(
    private val passwordReset: PasswordReset,
    private val passwordResetUseCase: PasswordResetUseCase,
) : ViewModel()
