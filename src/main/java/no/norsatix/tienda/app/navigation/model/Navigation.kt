package no.norsatix.tienda.app.navigation.model

import no.norsatix.tienda.core.ui.model.UiEvent

/**
 * What a click, a deep link or a block action leads to: a destination, an external link, an
 * in-app action, or nothing known. Screens also send it straight to their event handlers, so it is
 * a [UiEvent] itself as well as the payload of Navigate.
 */
sealed class Navigation : UiEvent {

    /**
     * True when the target needs a logged-in user. Only a [Direction] can be marked so.
     */
    open val needsLogin: Boolean
        get() = false

    /**
     * @param direction the compose-destinations direction to open
     * @param isInclusive the current destination is popped, so the new one replaces it
     * @param clearBackStack the whole back stack is cleared before opening
     * @param tab the bottom-bar tab to select instead of pushing over the current screen
     * @param launchSingleTop reuses the destination when it is already on top
     */
    data class Direction(
        val direction: com.ramcosta.composedestinations.spec.Direction,
        val isInclusive: Boolean = false,
        val clearBackStack: Boolean = false,
        val tab: Tab? = null,
        val launchSingleTop: Boolean = false,
        override val needsLogin: Boolean = false,
    ) : Navigation() {

        enum class Tab {
            Recipes,
            Cart,
            Products
        }
    }

    /**
     * Opens [url] outside the app, in the browser.
     */
    data class External(val url: String) : Navigation()

    /**
     * Nothing to navigate to; [errors] holds what the resolver reported, if anything.
     */
    data class Unknown(val errors: List<String>? = null) : Navigation()

    /**
     * Directions to screens that have no generated destination object to name them.
     */
    object Destination {
        /** The debug menu. */
        val Debug: com.ramcosta.composedestinations.spec.Direction =
            com.ramcosta.composedestinations.spec.Direction("debug_screen")
    }

    sealed class Action : Navigation() {

        data object OpenCustomerService : Action()

        /**
         * Hands [event] back to the screen instead of navigating.
         */
        data class Event(val event: UiEvent) : Action()

        /**
         * Loads the next page of the block [id] from [url]. A dynamic load also sends the ids of
         * the products already shown.
         */
        data class LoadMore(
            val id: String,
            val url: String,
            val isDynamic: Boolean = false,
        ) : Action()

        data class Share(
            val message: String,
            val url: String,
        ) : Action()

        /**
         * Reloads the block [id] through [url].
         */
        data class Refresh(
            val id: String,
            val url: String,
        ) : Action()

        data class Email(val email: String) : Action()
    }
}
