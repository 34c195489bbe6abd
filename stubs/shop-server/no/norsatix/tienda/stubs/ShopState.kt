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
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ShopState(val catalogue: JsonObject) {

    /** Session token -> user id of who signed in with it. */
    val sessions = HashMap<String, String>()

    /**
     * Session -> cart line -> quantity, in the order the lines were first added. A line is a product id,
     * or "productId:listId" for what was added with a shop list.
     */
    val carts = HashMap<String, LinkedHashMap<String, Int>>()

    /** Configuration switches the server sets at run time (feature key -> value), over the catalogue's. */
    val features = LinkedHashMap<String, Boolean>()

    /** While set, the configuration answers 426 (client too old). */
    var upgradeRequired = false

    /** Session -> ids of the blocks it dismissed. */
    val dismissed = HashMap<String, MutableSet<String>>()

    /** Pop-up settings of the next pages (document key -> value), over the catalogue pages' own. */
    val pageSettings = LinkedHashMap<String, JsonElement>()

    init {
        // The data file may start sessions with items in their carts.
        catalogue["carts"]?.jsonObject?.forEach { (session, items) ->
            carts[session] = LinkedHashMap(items.jsonObject.mapValues { (it.value as JsonPrimitive).content.toInt() })
        }
    }

    fun list(name: String): List<JsonObject> = catalogue[name]?.jsonArray?.map { it.jsonObject }.orEmpty()

    fun product(id: String): JsonObject? = list("products").firstOrNull { it.str("id") == id }

    val currency: String get() = catalogue.str("currency") ?: ""

    /** A catalogue product as the app's product DTO reads it, with what the cart holds of it. */
    fun productJson(product: JsonObject, quantityInCart: Int, withOffer: Boolean = true): JsonObject = buildJsonObject {
        put("id", product.str("id")!!.toInt())
        put("name", product.str("name"))
        put("brand", product.str("brand"))
        list("brands").firstOrNull { it.str("name") == product.str("brand") }?.let { put("brand_id", it.str("id")!!.toInt()) }
        put("full_name", listOfNotNull(product.str("brand"), product.str("name")).joinToString(" "))
        put("name_extra", product.str("size"))
        put("gross_price", product.str("price")!!.toDouble())
        put("gross_unit_price", product.str("unitPrice")!!.toDouble())
        put("unit_price_quantity_abbreviation", product.str("unit"))
        put("currency", currency)
        put("availability", buildJsonObject { put("is_available", product.str("available") == "true") })
        put("categories", JsonArray(list("categories").filter { it.str("id") == product.str("categoryId") }.map { c ->
            buildJsonObject { put("id", c.str("id")); put("name", c.str("name")) }
        }))
        put("quantityFromCart", quantityInCart)
        // The label's text in each language it is printed in.
        product["info"]?.let { info -> put("detailed_info", buildJsonObject { put("local", info) }) }
        // A mix-and-match offer: its promotion and the products it may be mixed with.
        product["mixAndMatch"]?.jsonObject?.takeIf { withOffer }?.let { offer ->
            val promotion = buildJsonObject { put("title", offer.str("title")); put("description_short", offer.str("title")) }
            put("promotion", promotion)
            put("promotions", JsonArray(listOf(promotion)))
            put("discount_mix_and_match_products", JsonArray(offer["productIds"]!!.jsonArray.mapNotNull { product(it.toString()) }
                .map { productJson(it, 0, withOffer = false) }))
        }
    }

    /** The session's cart as the app's cart DTO reads it: its items, their count and total. */
    fun cartJson(session: String): JsonObject {
        val items = cart(session).mapNotNull { (line, quantity) ->
            product(line.substringBefore(':'))?.let { Triple(it, quantity, line.substringAfter(':', "").toIntOrNull()) }
        }
        return buildJsonObject {
            put("product_quantity_count", items.sumOf { it.second })
            put("total_gross_amount", cents(items.sumOf { (p, q) -> p.str("price")!!.toDouble() * q }))
            put("currency", currency)
            put("items", JsonArray(items.map { (p, q, listId) ->
                buildJsonObject {
                    put("product", JsonObject(productJson(p, q) + listOfNotNull(listId?.let {
                        "cartTrackingProduct" to buildJsonObject { put("fromListId", it) }
                    })))
                    put("display_price_total", cents(p.str("price")!!.toDouble() * q))
                    put("availability", buildJsonObject { put("is_available", p.str("available") == "true") })
                }
            }))
        }
    }

    /** Adds each quantity (negative takes out) to the session's cart; a product at 0 leaves it. */
    fun changeCart(session: String, changes: List<Pair<String, Int>>) {
        val cart = cart(session)
        for ((id, quantity) in changes) {
            requireNotNull(product(id)) { "no product $id" }
            val total = (cart[id] ?: 0) + quantity
            if (total > 0) cart[id] = total else cart.remove(id)
        }
    }

    /** How many of the product the session's cart holds, over every line it is on. */
    fun quantityInCart(session: String, id: String): Int =
        cart(session).filterKeys { it.substringBefore(':') == id }.values.sum()

    /** Adds one of each product of the shop list [listId] to the cart, as lines of that list. */
    fun addListToCart(session: String, listId: String) {
        val list = requireNotNull(list("shopLists").firstOrNull { it.str("id") == listId }) { "no list $listId" }
        val cart = cart(session)
        for (id in list["productIds"]!!.jsonArray.map { (it as JsonPrimitive).content }) {
            cart["$id:$listId"] = (cart["$id:$listId"] ?: 0) + 1
        }
    }

    /** Takes every line the shop list [listId] added out of the cart. */
    fun removeListFromCart(session: String, listId: String) {
        cart(session).keys.removeAll { it.substringAfter(':', "") == listId }
    }

    /**
     * The catalogue page [name] ("home", "splash-screen", ...) as the app's BlockDocumentDto reads it:
     * the session's dismissed blocks left out; a block's "productIds" become its products (with what
     * the cart holds of each), "listIds" its shop-list items, and "dismissible" a dismiss url.
     */
    fun page(name: String, session: String): JsonObject? =
        catalogue["pages"]?.jsonObject?.get(name)?.jsonObject?.let { page(it, session) }

    /** The catalogue campaign [id] as a page of blocks, built as [page] builds one. */
    fun campaign(id: String, session: String): JsonObject? =
        list("campaigns").firstOrNull { it.str("id") == id }?.let { page(JsonObject(it - "id"), session) }

    private fun page(page: JsonObject, session: String): JsonObject {
        val gone = dismissed[session].orEmpty()
        val blocks = page["blocks"]?.jsonArray.orEmpty().map { it.jsonObject }.filter { it.str("id") !in gone }
        return JsonObject(page + pageSettings + ("blocks" to JsonArray(blocks.map { block(it, session) })))
    }

    fun block(block: JsonObject, session: String): JsonObject {
        val out = LinkedHashMap<String, JsonElement>(block)
        out.remove("productIds")?.jsonArray?.let { ids ->
            out["products"] = JsonArray(ids.mapNotNull { id ->
                product((id as JsonPrimitive).content)?.let { productJson(it, quantityInCart(session, id.content)) }
            })
        }
        out.remove("listIds")?.jsonArray?.let { ids ->
            out["items"] = JsonArray(ids.mapNotNull { id -> list("shopLists").firstOrNull { it.str("id") == (id as JsonPrimitive).content } }.map { l ->
                buildJsonObject {
                    put("type", "shop_list")
                    put("data", buildJsonObject {
                        put("id", l.str("id"))
                        put("title", l.str("title"))
                        put("totalItemText", "${l["productIds"]!!.jsonArray.size} products")
                    })
                }
            })
        }
        if (out.remove("dismissible")?.let { (it as JsonPrimitive).content == "true" } == true) {
            out["dismissUrl"] = JsonPrimitive("/api/v1/app-components/dismissals/${block.str("id")}/")
        }
        return JsonObject(out)
    }

    /** The category [id] and every category under it, at any depth. */
    private fun categoryTree(id: String): Set<String> =
        setOf(id) + list("categories").filter { it.str("parentId") == id }.flatMap { categoryTree(it.str("id")!!) }

    /** The products of category [id] and of the categories under it, in catalogue order. */
    fun categoryProducts(id: String): List<JsonObject> {
        val tree = categoryTree(id)
        return list("products").filter { it.str("categoryId") in tree }
    }

    /** The Products tab as blocks: a link list of the top-level categories, each opening its listing. */
    fun categoriesPage(): JsonObject = buildJsonObject {
        put("blocks", JsonArray(listOf(buildJsonObject {
            put("type", "link_list")
            put("id", "categories")
            put("links", JsonArray(list("categories").filter { it.str("parentId") == null }.map { c ->
                buildJsonObject {
                    put("title", c.str("name"))
                    put("target", buildJsonObject { put("uri", "/products/category/${c.str("id")}") })
                }
            }))
        })))
    }

    /**
     * The listing of category [id] as blocks: a list of its own products and one per subcategory, each with
     * its first page and, while more remain, a button: with [entireBlocks] it loads the next page, otherwise
     * it opens the section's whole listing. Null for no such category.
     */
    fun categoryPage(session: String, id: String, entireBlocks: Boolean): JsonObject? {
        val category = list("categories").firstOrNull { it.str("id") == id } ?: return null
        // Its own products first (when it has any), then a section per subcategory.
        val sections = listOf(category).filter { c -> list("products").any { it.str("categoryId") == id } } +
            list("categories").filter { it.str("parentId") == id }
        return buildJsonObject {
            put("title", category.str("name"))
            put("blocks", JsonArray(sections.map { section ->
                val page = categoryMore(session, section.str("id")!!, 0, emptySet(), own = section == category)
                buildJsonObject {
                    put("type", "list")
                    put("id", "category-" + section.str("id"))
                    put("title", section.str("name"))
                    put("products", page["results"]!!)
                    page.str("next")?.let { next ->
                        put("button", buildJsonObject {
                            put("title", catalogue.str("loadMoreTitle"))
                            put("target", buildJsonObject {
                                if (entireBlocks) {
                                    put("uri", next)
                                    put("method", "LOAD_MORE_DYNAMIC")
                                } else {
                                    // An overview's section leads to the whole section's own listing.
                                    put("uri", "/offers/" + section.str("id"))
                                }
                            })
                        })
                    }
                }
            }))
        }
    }

    /**
     * A page of category [id]'s products from [offset] (only those it holds itself when [own]), leaving out
     * [excluded] ids (those already shown).
     */
    fun categoryMore(session: String, id: String, offset: Int, excluded: Set<String>, own: Boolean = false): JsonObject {
        val products = (if (own) list("products").filter { it.str("categoryId") == id } else categoryProducts(id))
            .filter { it.str("id") !in excluded }
        return productPage(session, products, offset, catalogue.str("pageSize")!!.toInt()) { end ->
            "/api/v1/app-components/product-categories/$id/more/?offset=$end&own=$own"
        }
    }

    /**
     * [size] of [products] from [offset] as the app's GetMoreResultDto reads it (with what the session's cart
     * holds of each), and while more remain the url of the page after, which [nextUrl] makes from its offset.
     */
    private fun productPage(session: String, products: List<JsonObject>, offset: Int, size: Int, nextUrl: (Int) -> String): JsonObject {
        val end = minOf(products.size, offset + size)
        return buildJsonObject {
            put("hasMore", end < products.size)
            if (end < products.size) put("next", nextUrl(end))
            put("results", JsonArray(products.subList(minOf(offset, end), end).map { productJson(it, quantityInCart(session, it.str("id")!!)) }))
        }
    }

    /**
     * Page [cursor] (from 1) of section [sectionId] of the section listing [purpose]/[collection]: [size] of its
     * products at most, those of the brands [filters] names ("brand:name" pairs, comma-separated) when it names
     * any, ordered by [sort] ("name" or "price"; the catalogue's order otherwise). Null for an unknown listing.
     */
    fun sectionListing(session: String, purpose: String, collection: String, sectionId: String,
                       sort: String?, filters: String?, size: Int, cursor: Int): JsonObject? {
        val listing = list("sectionListings").firstOrNull { it.str("purpose") == purpose && it.str("collection") == collection }
            ?: return null
        val sections = listing["sections"]!!.jsonArray.map { it.jsonObject }
        val section = sections.firstOrNull { it.str("key") == sectionId } ?: return null
        val brands = filters.orEmpty().split(',').filter { it.startsWith("brand:") }
            .map { it.substringAfter(':') }.toSet()
        fun productsOf(section: JsonObject) = section["productIds"]!!.jsonArray.mapNotNull { product(it.toString()) }
            .filter { brands.isEmpty() || it.str("brand") in brands }
        val products = productsOf(section).let { found ->
            when (sort) {
                "name" -> found.sortedBy { it.str("name") }
                "price" -> found.sortedBy { it.str("price")!!.toDouble() }
                else -> found
            }
        }
        return buildJsonObject {
            put("title", listing.str("title"))
            put("sections", JsonArray(sections.map {
                buildJsonObject {
                    put("key", it.str("key")); put("title", it.str("title"))
                    put("count", productsOf(it).size); put("active", it === section)
                }
            }))
            // Every brand of the section's products is offered, whichever are chosen.
            put("filters", JsonArray(section["productIds"]!!.jsonArray.mapNotNull { product(it.toString()) }
                .mapNotNull { it.str("brand") }.distinct().map { brand ->
                    buildJsonObject {
                        put("type", "filter"); put("name", "brand"); put("value", brand)
                        put("display_value", brand); put("active", brand in brands)
                    }
                }))
            put("sorting", listing["sorting"] ?: JsonArray(emptyList()))
            put("items", JsonArray(products.drop((cursor - 1) * size).take(size).map {
                buildJsonObject { put("type", "product"); put("attributes", productJson(it, quantityInCart(session, it.str("id")!!))) }
            }))
        }
    }

    /** The commercial list [id] with its products and the cart's quantities of them; null for an unknown one. */
    fun commercialList(session: String, id: String): JsonObject? = list("commercialLists").firstOrNull { it.str("id") == id }?.let { found ->
        buildJsonObject {
            put("id", id.toInt()); put("title", found.str("title")); put("description", found.str("description"))
            put("products", JsonArray(found["productIds"]!!.jsonArray.mapNotNull { product(it.toString()) }
                .map { productJson(it, quantityInCart(session, it.str("id")!!)) }))
        }
    }

    /** The editorial page [slug] as the editorial-pages answer holds it; null for an unknown slug. */
    fun editorialPage(slug: String): JsonObject? = list("editorialPages").firstOrNull { it.str("slug") == slug }?.let { page ->
        buildJsonObject { put("data", buildJsonObject { put("allEditorialPage", JsonArray(listOf(JsonObject(page - "slug")))) }) }
    }

    /** The recipes [ids] names, in their basic form; unknown ids are left out. */
    fun recipes(ids: List<String>): JsonArray = JsonArray(ids.mapNotNull { id -> list("recipes").firstOrNull { it.str("id") == id } }.map {
        buildJsonObject {
            put("id", it.str("id")!!.toInt()); put("title", it.str("name"))
            put("cooking_duration", "${it.str("minutes")} min"); put("default_num_portions", it.str("portions")!!.toInt())
        }
    })

    /** A listing of products as the product wrapper answers hold it: its [name] and products. */
    fun productListing(session: String, name: String?, products: List<JsonObject>): JsonObject = buildJsonObject {
        put("name", name)
        put("products", JsonArray(products.map { productJson(it, quantityInCart(session, it.str("id")!!)) }))
    }

    /** The catalogue's For You settings: sections, sort options, page size and each section's products. */
    private val forYou: JsonObject get() = catalogue["forYou"]!!.jsonObject

    /** The products of For You section [tab] in the order [sort] gives (the catalogue's order by default). */
    private fun forYouProducts(tab: String, sort: String?): List<JsonObject> {
        val products = forYou["products"]?.jsonObject?.get(tab)?.jsonArray.orEmpty()
            .mapNotNull { product((it as JsonPrimitive).content) }
        return when (sort) {
            "name" -> products.sortedBy { it.str("name") }
            "price" -> products.sortedBy { it.str("price")!!.toDouble() }
            else -> products
        }
    }

    /**
     * The For You tab as the app's ForYouResponseDto reads it: the sections, the sort action with the
     * active option, and the blocks of section [tab] (the first when null): staples a page at a time
     * with a load-more target, the shop lists, or a list of the section's products.
     */
    fun forYou(session: String, tab: String?, sort: String?): JsonObject {
        val sections = forYou["sections"]!!.jsonArray.map { it.jsonObject }
        val key = tab?.takeIf { t -> sections.any { it.str("key") == t } } ?: sections.first().str("key")!!
        val sorts = forYou["sorts"]!!.jsonArray.map { it.jsonObject }
        val activeSort = sort?.takeIf { s -> sorts.any { it.str("key") == s } } ?: sorts.first().str("key")!!
        val block = when (key) {
            "staples" -> buildJsonObject {
                put("type", "staples")
                put("id", "staples")
                put("title", sections.first { it.str("key") == key }.str("title"))
                put("chips", buildJsonObject { put("chips", JsonArray(emptyList())) })
                val more = moreProducts(session, key, activeSort, 0)
                put("products", more["results"]!!)
                more.str("next")?.let { next -> put("target", buildJsonObject { put("uri", next); put("method", "LOAD_MORE") }) }
            }
            "lists" -> block(buildJsonObject {
                put("type", "list")
                put("id", "for-you-product-lists")
                put("listIds", JsonArray(list("shopLists").map { JsonPrimitive(it.str("id")) }))
            }, session)
            else -> buildJsonObject {
                put("type", "list")
                put("id", key)
                put("products", JsonArray(forYouProducts(key, activeSort).map { productJson(it, quantityInCart(session, it.str("id")!!)) }))
            }
        }
        return buildJsonObject {
            put("sections", JsonArray(sections))
            put("actions", JsonArray(listOf(
                buildJsonObject {
                    put("id", "sort")
                    put("title", forYou.str("sortTitle"))
                    put("options", JsonArray(sorts.map { JsonObject(it + ("active" to JsonPrimitive(it.str("key") == activeSort))) }))
                },
                buildJsonObject { put("id", "create-list"); put("title", forYou.str("createListTitle")) },
            )))
            put("blocks", JsonArray(listOf(block)))
        }
    }

    /** A page of For You section [tab] from [offset], as the app's GetMoreResultDto reads it, with the next page's url. */
    fun moreProducts(session: String, tab: String, sort: String, offset: Int): JsonObject {
        return productPage(session, forYouProducts(tab, sort), offset, forYou.str("pageSize")!!.toInt()) { end ->
            "/api/v1/app-components/for-you/more/?tab=$tab&sort=$sort&offset=$end"
        }
    }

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

    /**
     * A site link as the app's ResolveDto reads it: the catalogue's "site" names the page type of each
     * first path segment ("" for the front page) and the detail type of a path followed by an id the
     * catalogue holds (sent as "id", or under the detail's "key"). Anything else is unknown, with the reason in "errors".
     */
    fun resolve(url: String): JsonObject {
        val site = catalogue["site"]?.jsonObject ?: JsonObject(emptyMap())
        val segments = java.net.URI(url).path.orEmpty().split('/').filter { it.isNotEmpty() }
        val first = segments.firstOrNull().orEmpty()
        val page = site["pages"]?.jsonObject?.str(first)
        val detail = site["details"]?.jsonObject?.get(segments.dropLast(1).joinToString("/"))?.jsonObject
        // A section listing's path ends in its purpose, collection and section.
        val sections = site["details"]?.jsonObject?.get(segments.dropLast(3).joinToString("/"))?.jsonObject
            ?.takeIf { segments.size > 3 && it.str("list") == "sectionListings" }
        return when {
            segments.size <= 1 && page != null -> buildJsonObject { put("type", page) }
            sections != null && list("sectionListings").any {
                it.str("purpose") == segments[segments.size - 3] && it.str("collection") == segments[segments.size - 2]
            } -> buildJsonObject {
                put("type", sections.str("type"))
                sections["keys"]!!.jsonArray.zip(segments.takeLast(3)).forEach { (key, value) -> put(key.jsonPrimitive.content, value) }
            }
            detail != null && list(detail.str("list")!!).any { it.str(detail.str("id") ?: "id") == segments.last() } ->
                buildJsonObject { put("type", detail.str("type")); put(detail.str("key") ?: "id", segments.last()) }
            else -> buildJsonObject {
                put("url", url)
                put("errors", JsonArray(listOf(JsonPrimitive("no page at " + segments.joinToString("/", "/")))))
            }
        }
    }

    companion object {
        fun cents(amount: Double) = Math.round(amount * 100) / 100.0

        fun error(message: String): JsonElement = buildJsonObject { put("error", message) }

        fun array(items: List<JsonElement>) = JsonArray(items)
    }
}
