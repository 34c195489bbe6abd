/*
 * Checks on each call whether the active network reports internet capability.
 */
package no.norsatix.tienda.api.util

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class ConnectionServiceImpl(private val application: Application) : ConnectionService {

    override fun isConnected(): Boolean {
        val connectivityManager = application.getSystemService(ConnectivityManager::class.java) ?: return false
        // No active network, or no capabilities for it, counts as not connected.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
