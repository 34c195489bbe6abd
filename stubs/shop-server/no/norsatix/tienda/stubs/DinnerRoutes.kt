// Part of the stand-in shop server (not the real server): the dinner builder's endpoints as the app's
// DinnerBuilderApi (api/endpoint/DinnerBuilderApi.kt) declares them: the title examples, product suggestions
// for a dinner's title and picks, a page at a time, and the builder's feedback. The dinners themselves are
// the lists store's dinner lists (ShopListRoutes).
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class DinnerState(private val state: ShopState) {

    private val settings = state.catalogue["dinnerBuilder"]?.jsonObject ?: JsonObject(emptyMap())
    private val pageSize = settings.str("pageSize")?.toInt() ?: 6

    /** The feedback sent, as (owner, text). */
    val feedback = ArrayList<Pair<String, String>>()

    fun titles() = JsonArray(settings["titles"]?.jsonArray.orEmpty())

    /**
     * Available products not picked yet, those that go with [title] first (in a recipe whose name shares a
     * word with it, or named by one of its words), then those that share a recipe with a pick, then the rest;
     * [pageSize] of them from [offset], with the next page's address while more remain.
     */
    fun suggestions(session: String, title: String, picked: Set<String>, offset: Int): JsonObject {
        val words = title.lowercase().split(Regex("\\W+")).filter { it.length > 2 }.toSet()
        fun nameWords(o: JsonObject) = o.str("name")!!.lowercase().split(Regex("\\W+")).toSet()
        val recipes = state.list("recipes").map { r -> nameWords(r) to r["ingredients"]!!.jsonArray.map { it.jsonObject.str("productId")!! } }
        val forTitle = recipes.filter { (name, _) -> name.any { it in words } }.flatMap { it.second }.toSet()
        val withPicks = recipes.filter { (_, ids) -> ids.any { it in picked } }.flatMap { it.second }.toSet()
        val products = state.list("products").filter { it.str("available") == "true" && it.str("id") !in picked }
            .sortedByDescending { p ->
                val id = p.str("id")
                (if (id in forTitle || nameWords(p).any { it in words }) 2 else 0) + (if (id in withPicks) 1 else 0)
            }
        val end = minOf(products.size, offset + pageSize)
        return buildJsonObject {
            put("results", JsonArray(products.subList(minOf(offset, end), end).map { state.productJson(it, state.quantityInCart(session, it.str("id")!!)) }))
            if (end < products.size) put("next", "/api/v1/dinner-builder/product-suggestions/?offset=$end")
        }
    }
}

object DinnerRoutes {

    fun install(server: ShopServer): DinnerState {
        val dinners = DinnerState(server.state)
        server.route("GET /api/v1/dinner-builder/titles/") { ok(dinners.titles()) }
        server.route("POST /api/v1/dinner-builder/product-suggestions/") { request ->
            val body = request.body!!.jsonObject
            val picked = body["selected_product_ids"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }.toSet()
            ok(dinners.suggestions(request.session, body.str("title").orEmpty(), picked, request.query["offset"]?.toInt() ?: 0))
        }
        server.route("POST /api/v1/dinner-builder/feedback/") { request ->
            val text = requireNotNull(request.body!!.jsonObject.str("feedback")?.takeIf { it.isNotBlank() }) { "No feedback" }
            dinners.feedback += server.state.sessions[request.session].orEmpty().ifEmpty { ShopServer.ANONYMOUS } to text
            Response(204, null)
        }
        return dinners
    }
}
