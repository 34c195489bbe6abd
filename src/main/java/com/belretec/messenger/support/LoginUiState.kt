package com.belretec.messenger.support

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import no.norsatix.tienda.feature.login.OneTapSignInState

/**
 * The login screen's state beside its fields: the saved-credentials sign-in it starts with, and
 * whether the screen is done (left by back, or signed in and the save-password offer answered).
 */
class LoginUiState(val oneTap: OneTapSignInState) {
    var isClosed by mutableStateOf(false)
}
