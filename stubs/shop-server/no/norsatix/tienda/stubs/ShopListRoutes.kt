// Part of the stand-in shop server (not the real server): the user's shopping lists as the app's
// ShopListApi (api/endpoint/ShopListApi.kt) calls them, and their state. The lists are the catalogue's
// "shopLists" with what "shopListDetails" adds (owner, notes, quantities, dinner lists, more lists); the
// cart reads them through ShopState.list("shopLists"), so a list put in the cart is the list kept here.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One list: whose it is ([owner]: a user id, or the anonymous session), its notes, and product id -> quantity. */
class ShopListRecord(
    val id: Int,
    val owner: String,
    var title: String,
    var description: String?,
    val dinner: Boolean,
    val items: LinkedHashMap<String, Int>,
)

class ShopListState(private val state: ShopState) {

    private val settings = state.catalogue["shopListDetails"]?.jsonObject ?: JsonObject(emptyMap())

    /** Lists a page of the overview holds. */
    private val pageSize = settings.str("pageSize")?.toInt() ?: 10

    val lists: MutableList<ShopListRecord> = run {
        val details = settings["lists"]?.jsonArray.orEmpty().map { it.jsonObject }.associateBy { it.str("id")!! }
        val base = state.list("shopLists").associateBy { it.str("id")!! }
        (base.keys + details.keys).map { id ->
            val list = JsonObject(base[id].orEmpty() + details[id].orEmpty())
            val items = list["items"]?.jsonObject?.mapValues { it.value.jsonPrimitive.content.toInt() }
                ?: list["productIds"]!!.jsonArray.associate { it.jsonPrimitive.content to 1 }
            ShopListRecord(id.toInt(), list.str("owner") ?: ShopServer.ANONYMOUS, list.str("title")!!, list.str("description"),
                list.str("dinner") == "true", LinkedHashMap(items))
        }.toMutableList()
    }

    fun owner(session: String): String = state.owner(session)

    fun find(session: String, id: String): ShopListRecord? = lists.firstOrNull { "${it.id}" == id && it.owner == owner(session) }

    /** Lists the home's featured block ("featured-product-list") names, which every session may open. */
    private val featured: Set<String> = state.catalogue["pages"]?.jsonObject?.get("home")?.jsonObject?.get("blocks")?.jsonArray.orEmpty()
        .map { it.jsonObject }.filter { it.str("id") == "featured-product-list" }
        .flatMap { block -> block["listIds"]!!.jsonArray.map { it.jsonPrimitive.content } }.toSet()

    /** The list [id] the session may open: its own, or a featured one; changing a list stays with [find]. */
    fun open(session: String, id: String): ShopListRecord? = find(session, id) ?: lists.firstOrNull { "${it.id}" == id && id in featured }

    /** Every list as the catalogue's "shopLists" holds one (id, title, product ids), with its owner and quantities, for the cart. */
    fun catalogueForm(): List<JsonObject> = lists.map { l ->
        buildJsonObject {
            put("id", "${l.id}"); put("title", l.title); put("owner", l.owner)
            put("productIds", JsonArray(l.items.keys.map { JsonPrimitive(it.toInt()) }))
            put("quantities", JsonObject(l.items.mapValues { JsonPrimitive(it.value) }))
        }
    }

    /**
     * Page [page] (from 1) of the session's lists, only dinner lists or only product lists when [filter] says
     * so, with the address of the next page while more remain.
     */
    fun page(session: String, page: Int, filter: String?): JsonObject {
        val mine = lists.filter { it.owner == owner(session) }.filter {
            when (filter) {
                "dinner_lists" -> it.dinner
                "product_lists" -> !it.dinner
                else -> true
            }
        }
        val end = minOf(mine.size, page * pageSize)
        return buildJsonObject {
            put("results", JsonArray(mine.subList(minOf(end, (page - 1) * pageSize), end).map { json(session, it) }))
            if (end < mine.size) put("next", "/api/v1/product-lists/?page=${page + 1}" + (filter?.let { "&filter=$it" } ?: ""))
        }
    }

    /** A new list of the session's user from the app's ShopListBody. */
    fun create(session: String, body: JsonObject): ShopListRecord {
        val title = requireNotNull(body.str("title")?.takeIf { it.isNotBlank() }) { "A list needs a name" }
        // A dinner's body carries its dinner context (the app's DinnerListContext); a product list's does not.
        return ShopListRecord((lists.maxOfOrNull { it.id } ?: 0) + 1, owner(session), title, body.str("description"), body["context"] is JsonObject, LinkedHashMap())
            .also { lists += it }
    }

    /** Gives [list] the title and notes of the app's ShopListBody. */
    fun update(list: ShopListRecord, body: JsonObject) {
        list.title = requireNotNull(body.str("title")?.takeIf { it.isNotBlank() }) { "A list needs a name" }
        list.description = body.str("description")
    }

    /**
     * Applies the app's ProductBody changes to [list]: a delete takes the product out, a replacing quantity
     * sets it, any other adds to it; a product left at 0 or less leaves the list.
     */
    fun changeProducts(list: ShopListRecord, changes: List<JsonObject>) {
        for (change in changes) {
            val id = change.str("product_id")!!
            requireNotNull(state.product(id)) { "no product $id" }
            val quantity = change.str("quantity")!!.toInt()
            val total = when {
                change.str("delete") == "true" -> 0
                change.str("replace_quantity") == "true" -> quantity
                else -> (list.items[id] ?: 0) + quantity
            }
            if (total > 0) list.items[id] = total else list.items.remove(id)
        }
    }

    /** Available products the list does not hold yet, [limit] from [offset], in catalogue order. */
    fun suggestions(session: String, list: ShopListRecord, limit: Int, offset: Int): JsonObject {
        val products = state.list("products").filter { it.str("available") == "true" && it.str("id") !in list.items }
        val end = minOf(products.size, offset + limit)
        return buildJsonObject {
            put("results", JsonArray(products.subList(minOf(offset, end), end).map { state.productJson(it, state.quantityInCart(session, it.str("id")!!)) }))
            if (end < products.size) put("next", "/api/v1/product-lists/${list.id}/suggestions/?limit=$limit&offset=$end")
        }
    }

    /** [list] as the app's ShopListDto reads it, its products with what the session's cart holds of each. */
    fun json(session: String, list: ShopListRecord): JsonObject = buildJsonObject {
        val products = list.items.mapNotNull { (id, quantity) -> state.product(id)?.let { it to quantity } }
        put("id", list.id); put("url", "/shopping-lists/${list.id}/"); put("title", list.title)
        list.description?.let { put("description", it) }
        put("number_of_products", products.size); put("total_quantity", products.sumOf { it.second })
        put("items", JsonArray(products.map { (p, quantity) ->
            buildJsonObject {
                put("product", state.productJson(p, state.quantityInCart(session, p.str("id")!!))); put("quantity", quantity)
                put("has_alternative_products", state.alternatives(p.str("id")!!).isNotEmpty())
            }
        }))
        put("product_ids", JsonArray(products.map { JsonPrimitive(it.first.str("id")!!.toInt()) }))
        put("is_dinner_list", list.dinner); put("currency", state.currency)
        put("tracking_properties", buildJsonObject { put("list_id", list.id); put("list_name", list.title) })
    }
}

object ShopListRoutes {

    fun install(server: ShopServer): ShopListState {
        val lists = ShopListState(server.state)
        server.state.liveLists["shopLists"] = lists::catalogueForm

        fun missing() = Response(404, ShopState.error("no list"))

        server.route("GET /api/v1/product-lists/") { request ->
            ok(lists.page(request.session, request.query["page"]?.toInt() ?: 1, request.query["filter"]))
        }
        server.route("POST /api/v1/product-lists/") { request ->
            ok(lists.json(request.session, lists.create(request.session, request.body!!.jsonObject)))
        }
        server.route("GET /api/v1/product-lists/{id}/") { request ->
            lists.open(request.session, request.params["id"]!!)?.let { ok(lists.json(request.session, it)) } ?: missing()
        }
        server.route("POST /api/v1/product-lists/{id}/") { request ->
            val list = lists.find(request.session, request.params["id"]!!) ?: return@route missing()
            lists.update(list, request.body!!.jsonObject)
            ok(lists.json(request.session, list))
        }
        server.route("DELETE /api/v1/product-lists/{id}/") { request ->
            val list = lists.find(request.session, request.params["id"]!!) ?: return@route missing()
            lists.lists.remove(list)
            // What the list put in the cart stays there as loose products.
            server.state.cart(request.session).let { cart ->
                cart.keys.filter { it.substringAfter(':', "") == "${list.id}" }.forEach { line ->
                    val quantity = cart.remove(line)!!
                    cart[line.substringBefore(':')] = (cart[line.substringBefore(':')] ?: 0) + quantity
                }
            }
            ok(buildJsonObject { put("id", list.id) })
        }
        server.route("POST /api/v1/product-lists/{id}/products/") { request ->
            val list = lists.find(request.session, request.params["id"]!!) ?: return@route missing()
            lists.changeProducts(list, request.body!!.jsonArray.map { it.jsonObject })
            ok(lists.json(request.session, list))
        }
        server.route("GET /api/v1/product-lists/{id}/suggestions/") { request ->
            val list = lists.find(request.session, request.params["id"]!!) ?: return@route missing()
            ok(lists.suggestions(request.session, list, request.query["limit"]!!.toInt(), request.query["offset"]?.toInt() ?: 0))
        }
        return lists
    }
}
