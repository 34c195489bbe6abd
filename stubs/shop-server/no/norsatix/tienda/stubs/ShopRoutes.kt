// Part of the stand-in shop server (not the real server): the endpoints, one route each, as the
// app's Retrofit interfaces (api/endpoint/*.kt) declare them.
package no.norsatix.tienda.stubs

object ShopRoutes {

    fun install(server: ShopServer) {
        val state = server.state

        // ConfigurationApi: the app start. 426 tells the app it must be upgraded.
        server.route("GET /api/v1/app-configuration/") { request ->
            if (state.upgradeRequired) Response(426, ShopState.error("upgrade required"))
            else ok(state.configuration(request.session))
        }
    }
}
