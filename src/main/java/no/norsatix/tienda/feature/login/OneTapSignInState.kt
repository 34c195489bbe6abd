/*
 * Compose state for the sign-in dialog: open() sets opened; close() clears opened and allready, so
 * another sign-in can start.
 */
package no.norsatix.tienda.feature.login

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class OneTapSignInState {
    var allready by mutableStateOf(false)

    var opened by mutableStateOf(false)
        private set

    fun open() {
        opened = true
    }

    internal fun close() {
        opened = false
        allready = false
    }
}
