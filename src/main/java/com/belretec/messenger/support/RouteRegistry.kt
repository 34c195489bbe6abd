package com.belretec.messenger.support

class RouteRegistry {
    /**
     * LinkedHashSet keeps insertion order and stores an equal route only once.
     */
    val routes: MutableSet<Route> =
        LinkedHashSet()

    @Synchronized
    fun removeRoute(
        route: Route
    ) {
        routes.remove(route)
    }
}
