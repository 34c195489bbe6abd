package no.norsatix.tienda.data.model.event

/**
 * Sign-in events on the app-wide event flow; whoever handles one completes its result.
 */
sealed class AuthenticationEvent<out T> : AppEvent<T>() {

    /** Asks for the user to be logged out; the result tells whether it succeeded. */
    class Logout : AuthenticationEvent<Boolean>()
}
