package no.norsatix.tienda.api.util

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a request before it is sent when there is no connection. The exception is an IOException,
 * so the call ends as a network error.
 */
class NetworkConnectionInterceptor(private val connectionService: ConnectionService) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!connectionService.isConnected()) throw NoConnectivityException()
        return chain.proceed(chain.request())
    }
}

class NoConnectivityException : IOException("No internet connection")
