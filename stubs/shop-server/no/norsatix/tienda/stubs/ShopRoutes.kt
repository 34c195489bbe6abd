// Part of the stand-in shop server (not the real server): the endpoints, one route each, as the
// app's Retrofit interfaces (api/endpoint/*.kt) declare them.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

object ShopRoutes {

    fun install(server: ShopServer) {
        val state = server.state

        // ConfigurationApi: the app start. 426 tells the app it must be upgraded.
        server.route("GET /api/v1/app-configuration/") { request ->
            if (state.upgradeRequired) Response(426, ShopState.error("upgrade required"))
            else ok(state.configuration(request.session))
        }

        // ResolveApi: what a link to the shop's site opens.
        server.route("GET /api/v1/resolve-url/") { request -> ok(state.resolve(request.query["url"].orEmpty())) }

        // ComponentsApi: the pages of blocks, and the dismissal of a block (left out of the session's pages after).
        server.route("GET /api/v1/app-components/home/") { request -> page(state, "home", request) }
        server.route("GET /api/v1/app-components/splash-screen/") { request -> page(state, "splash-screen", request) }
        server.route("POST /api/v1/app-components/dismissals/{id}/") { request ->
            state.dismissed.getOrPut(request.session) { HashSet() } += request.params["id"]!!
            ok(null)
        }

        // ForYouApi: the For You tab by section and sort, and its next pages.
        server.route("GET /api/v1/app-components/for-you/") { request ->
            ok(state.forYou(request.session, request.query["sorting_key"], request.query["sort"]))
        }
        server.route("GET /api/v1/app-components/for-you/more/") { request ->
            ok(state.moreProducts(request.session, request.query["tab"]!!, request.query["sort"]!!, request.query["offset"]!!.toInt()))
        }

        // CartApi: every change answers with the whole cart after it.
        server.route("GET /api/v1/cart/") { request -> ok(state.cartJson(request.session)) }
        server.route("POST /api/v1/cart/items/") { request ->
            val changes = request.body!!.jsonArray.map { item ->
                val o = item.jsonObject
                o.str("product_id")!! to o.str("quantity")!!.toInt()
            }
            state.changeCart(request.session, changes)
            ok(state.cartJson(request.session))
        }
        server.route("POST /api/v1/cart/lists/{listId}/") { request ->
            state.addListToCart(request.session, request.params["listId"]!!)
            ok(state.cartJson(request.session))
        }
        server.route("POST /api/v1/cart/lists/{listId}/remove/") { request ->
            state.removeListFromCart(request.session, request.params["listId"]!!)
            ok(state.cartJson(request.session))
        }
    }

    private fun page(state: ShopState, name: String, request: Request) =
        state.page(name, request.session)?.let { ok(it) } ?: Response(404, ShopState.error("no page $name"))
}
