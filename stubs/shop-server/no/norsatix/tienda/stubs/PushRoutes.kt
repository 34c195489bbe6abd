// Part of the stand-in shop server (not the real server): push notifications. Devices' push tokens by
// session, and the pushes whose delivery and opening the app acknowledged (the URLs put in a push's
// "delivery-success-url" and "delivery-opened-url").
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class PushState {
    /** The token each session registered (firebase id, token). */
    val tokens = LinkedHashMap<String, Pair<String?, String?>>()
    /** Ids of the pushes acknowledged as delivered, and as opened, in order. */
    val delivered = ArrayList<String>()
    val opened = ArrayList<String>()
}

object PushRoutes {

    fun install(server: ShopServer): PushState {
        val push = PushState()
        server.route("POST /api/v1/notifications/push-tokens/") { request ->
            val body = request.body!!.jsonObject
            push.tokens[request.session] = body.str("firebase_id") to body.str("token")
            ok(JsonPrimitive(true))
        }
        server.route("DELETE /api/v1/notifications/push-tokens/") { request ->
            ok(JsonPrimitive(push.tokens.remove(request.session) != null))
        }
        server.route("POST /api/v1/notifications/{id}/delivered/") { request ->
            push.delivered += request.params["id"]!!
            ok(JsonPrimitive(true))
        }
        server.route("POST /api/v1/notifications/{id}/opened/") { request ->
            push.opened += request.params["id"]!!
            ok(JsonPrimitive(true))
        }
        return push
    }
}
