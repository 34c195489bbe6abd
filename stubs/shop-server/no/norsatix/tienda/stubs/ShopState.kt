// Part of the stand-in shop server (not the real server): the state the requests build up over the
// catalogue data file — sessions and their users, and each session's cart.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class ShopState(val catalogue: JsonObject) {

    /** Session token -> user id of who signed in with it. */
    val sessions = HashMap<String, String>()

    /** Session -> product id -> quantity, in the order the products were first added. */
    val carts = HashMap<String, LinkedHashMap<String, Int>>()

    /** Configuration switches the server sets at run time (feature key -> value), over the catalogue's. */
    val features = LinkedHashMap<String, Boolean>()

    /** While set, the configuration answers 426 (client too old). */
    var upgradeRequired = false

    init {
        // The data file may start sessions with items in their carts.
        catalogue["carts"]?.jsonObject?.forEach { (session, items) ->
            carts[session] = LinkedHashMap(items.jsonObject.mapValues { (it.value as JsonPrimitive).content.toInt() })
        }
    }

    fun list(name: String): List<JsonObject> = catalogue[name]?.jsonArray?.map { it.jsonObject }.orEmpty()

    fun product(id: String): JsonObject? = list("products").firstOrNull { it.str("id") == id }

    fun user(session: String): JsonObject? =
        sessions[session]?.let { id -> list("users").firstOrNull { it.str("id") == id } }

    /** Signs in the user whose email and password match; returns the new session token. */
    fun signIn(email: String, password: String): String? {
        val user = list("users").firstOrNull { it.str("email") == email && it.str("password") == password }
            ?: return null
        val token = "session-" + (sessions.size + 1) + "-" + user.str("id")
        sessions[token] = user.str("id")!!
        carts[token] = LinkedHashMap(carts[ShopServer.ANONYMOUS].orEmpty())
        return token
    }

    fun cart(session: String): LinkedHashMap<String, Int> = carts.getOrPut(session) { LinkedHashMap() }

    /** The app configuration for [session]: the catalogue's settings, the signed-in user, the features. */
    fun configuration(session: String): JsonObject {
        val base = catalogue["configuration"]?.jsonObject ?: JsonObject(emptyMap())
        val user = user(session)
        return JsonObject(
            base + mapOf(
                "user" to (user?.let { u -> JsonObject(u.filterKeys { it != "password" }) } ?: kotlinx.serialization.json.JsonNull),
                "hashedUserId" to JsonPrimitive(user?.str("id")?.hashCode()?.toString(16)),
                "features" to JsonObject(
                    (base["features"]?.jsonObject.orEmpty()) + features.mapValues { JsonPrimitive(it.value) },
                ),
            ),
        )
    }

    companion object {
        fun error(message: String): JsonElement = buildJsonObject { put("error", message) }

        fun array(items: List<JsonElement>) = JsonArray(items)
    }
}
