package no.norsatix.tienda.data.model.event

/**
 * Cart and checkout events on the app-wide event flow; whoever handles one completes its result.
 */
sealed class CartEvent<out T> : AppEvent<T>() {

    /**
     * Asks for the email verification link to be sent again; the result tells whether it was sent.
     * Each request is a new event with its own result.
     */
    class ResendEmailLink : CartEvent<Boolean>()
}
