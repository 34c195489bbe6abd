package no.norsatix.tienda.data.model.config

/**
 * State of the app start: the configuration load that the splash screen waits for.
 */
sealed class AppStart {
    object Loading : AppStart()

    /**
     * keepSplash holds the splash screen up after the start has succeeded.
     */
    data class Success(val keepSplash: Boolean) : AppStart()

    object Error : AppStart()

    /**
     * The backend no longer supports this app version; the user must upgrade.
     */
    object UnsupportedClient : AppStart()
}
