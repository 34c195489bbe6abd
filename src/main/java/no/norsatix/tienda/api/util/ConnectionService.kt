package no.norsatix.tienda.api.util

/** Tells whether the device currently has a network that reaches the internet. */
interface ConnectionService {
    fun isConnected(): Boolean
}
