/*
 * Keeps okhttp routes in insertion order; removeRoute locks on the registry instance.
 */
package com.belretec.messenger.support
import okhttp3.Route

class RouteRegistry {
    val routes: MutableSet<Route> =
        LinkedHashSet()

    @Synchronized
    fun removeRoute(
        route: Route
    ) {
        routes.remove(route)
    }
}
