package no.norsatix.tienda.data.repository.configuration

import android.content.Context
import kotlinx.serialization.Serializable

/**
 * The backend the app talks to, chosen in the settings (stored by SharedPreferenceHelper).
 *
 * The address can be overridden for every site, e.g. to point the app at a server on this
 * machine: the system property [ADDRESS_PROPERTY] wins, then the app preference
 * [ADDRESS_PREFERENCE]; otherwise the site's own address is used. A [Custom] site (the debug menu's
 * change backend) is the address entered there, before all of these.
 */
@Serializable
sealed class Site {

    protected abstract fun defaultAddress(): String

    abstract fun certificatePinnerNeeded(): Boolean

    fun getAddress(context: Context): String = (
        (this as? Custom)?.address
            ?: System.getProperty(ADDRESS_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .getString(ADDRESS_PREFERENCE, null)
                ?.takeIf { it.isNotBlank() }
            ?: defaultAddress()
        ).removeSuffix("/")

    @Serializable
    class Prod : Site() {
        override fun defaultAddress(): String = "https://$PRODUCTION_HOST"

        override fun certificatePinnerNeeded(): Boolean = true
    }

    @Serializable
    object Staging : Site() {
        override fun defaultAddress(): String = "https://staging.$PRODUCTION_HOST"

        override fun certificatePinnerNeeded(): Boolean = false
    }

    @Serializable
    object Develop : Site() {
        override fun defaultAddress(): String = "https://develop.$PRODUCTION_HOST"

        override fun certificatePinnerNeeded(): Boolean = false
    }

    /** A backend entered by hand in the debug menu: [address] with its scheme (and port). */
    @Serializable
    class Custom(val address: String) : Site() {
        override fun defaultAddress(): String = address

        override fun certificatePinnerNeeded(): Boolean = false
    }

    companion object {
        const val ADDRESS_PROPERTY = "tienda.server.address"
        const val ADDRESS_PREFERENCE = "SERVER_ADDRESS"

        /** The file SharedPreferenceHelperImpl keeps its settings in. */
        private const val PREFERENCES_FILE = "SHARED_PREFERENCES"
        private const val PRODUCTION_HOST = "grocer.example"
    }
}
