package no.norsatix.tienda.api.util

object RequestHelper {

    /** The form factor the app runs on; sent with every API request. */
    enum class DeviceType(val value: String) {
        Phone("phone"),
        Tablet("tablet"),
    }
}
