package no.norsatix.tienda.data.model.event

import no.norsatix.tienda.api.model.user.UserResponse
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.config.StoredUser

/**
 * Sign-in events on the app-wide event flow; whoever handles one completes its result.
 */
sealed class AuthenticationEvent<out T> : AppEvent<T>() {

    /** Asks for the user to be logged out; the result tells whether it succeeded. */
    class Logout : AuthenticationEvent<Boolean>()

    /** Asks for the user's details to be saved as [user]; the result holds the rejected fields, if any. */
    class UpdateUser(val user: StoredUser) : AuthenticationEvent<UserResponse.Failure>()

    /**
     * Asks for [password] to be set with a reset link's [uid] and [token]; the result is Success, or
     * Error whose errorBody is the refused fields (null when the link has expired).
     */
    class ConfirmPasswordReset(val uid: String, val token: String, val password: String) : AuthenticationEvent<DataResult<Unit>>()
}
