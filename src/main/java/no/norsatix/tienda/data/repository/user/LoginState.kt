package no.norsatix.tienda.data.repository.user

import no.norsatix.tienda.data.model.config.StoredUser

/**
 * Who is signed in: [loggedInUser] is null when nobody is.
 */
data class LoginState(val loggedInUser: StoredUser?) {
    val isLoggedIn: Boolean
        get() = loggedInUser != null
}
