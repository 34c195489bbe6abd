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

    /** The chat server's address, which the one starting the stand-ins hands it; the chat's config names it. */
    @Volatile var chatAddress: String? = null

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

    /** Catalogue tables whose rows the requests change, kept elsewhere (name -> the rows now), e.g. ShopListRoutes' lists. */
    val liveLists = HashMap<String, () -> List<JsonObject>>()

    fun list(name: String): List<JsonObject> = liveLists[name]?.invoke() ?: catalogue[name]?.jsonArray?.map { it.jsonObject }.orEmpty()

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
        put("availability", availability(product))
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

    /**
     * The session's cart as the app's cart DTO reads it: count, total, the rows grouped as the session
     * last asked ([groupings]: "collection" puts the lines of a recipe or list under it and leaves the rest
     * loose, "category" groups every line under its product category), the summary, the free-delivery
     * progress, the claimed coupons, the lists and recipes in it, whether it holds produce, and the catalogue's
     * notice and banner for a cart with anything in it.
     */
    fun cartJson(session: String): JsonObject {
        val lines = cartLines(session)
        val settings = cartSettings
        val total = cents(lines.sumOf { it.price })
        val discount = cents(-total * coupons[session].orEmpty().sumOf { it.str("percent")!!.toDouble() } / 100)
        val fee = if (lines.isEmpty() || total >= settings.str("freeDeliveryFrom")!!.toDouble()) 0.0 else settings.str("deliveryFee")!!.toDouble()
        val byCategory = groupings[session] == "category"
        val groups = if (byCategory) {
            lines.groupBy { it.product.str("categoryId")!! }.map { (id, rows) ->
                cartGroup(id.filter(Char::isDigit).toInt(), list("categories").first { it.str("id") == id }.str("name"), "categories", rows)
            }
        } else {
            lines.filter { it.recipeId != null }.groupBy { it.recipeId!! }.map { (id, rows) ->
                cartGroup(id, list("recipes").first { it.str("id") == "$id" }.str("name"), "recipes", rows)
            } + lines.filter { it.listId != null }.groupBy { it.listId!! }.map { (id, rows) ->
                cartGroup(id, list("shopLists").first { it.str("id") == "$id" }.str("title"), "categories", rows)
            }
        }
        return buildJsonObject {
            put("product_quantity_count", lines.sumOf { it.quantity })
            put("total_gross_amount", cents(total + discount + fee))
            put("currency", currency)
            put("active_grouping", if (byCategory) "category" else "collection")
            put("groups", JsonArray(groups))
            put("items", JsonArray(lines.filter { byCategory.not() && it.listId == null && it.recipeId == null }.map { cartItem(it) }))
            put("empty_cart_text", settings["emptyCart"]!!)
            if (lines.isNotEmpty()) {
                put("alert_block", settings["alert"]!!)
                put("cart_banner", settings["banner"]!!)
            }
            if (lines.isNotEmpty()) {
                put("summary_lines", JsonArray(listOf(buildJsonObject {
                    put("id", "summary")
                    put("summary_line_list", JsonArray(listOfNotNull(
                        summaryLine(total, "Products"),
                        summaryLine(discount, "Coupons").takeIf { discount != 0.0 },
                        summaryLine(fee, "Delivery"),
                        summaryLine(cents(total + discount + fee), "Total"),
                    )))
                })))
                put("progress_bar", buildJsonObject {
                    put("current_amount", total)
                    put("threshold_amount", settings.str("freeDeliveryFrom")!!.toDouble())
                    put("text", if (fee == 0.0) "Free delivery" else "%.2f %s left to free delivery".format(settings.str("freeDeliveryFrom")!!.toDouble() - total, currency))
                })
            }
            put("active_coupons", JsonArray(coupons[session].orEmpty().map { c ->
                buildJsonObject { put("description", c.str("description")); put("claimable_code", true) }
            }))
            put("dinners", JsonArray(
                lines.mapNotNull { it.listId }.distinct().map { id -> dinner("dinner_list", shopListJson(id.toString(), session)) } +
                    lines.mapNotNull { it.recipeId }.distinct().map { id -> dinner("recipe", recipeJson(id.toString())) }
            ))
            put("eligible_for_replacement_reservation", lines.any { it.product.str("id") in produce() })
        }
    }

    /**
     * Adds each change's quantity (negative takes out) to its line of the session's cart: the product's own
     * line, or the line of the list or recipe it names; a line at 0 leaves the cart. A change that would add
     * an unavailable product or go past the most a line may hold refuses the whole request, cart unchanged.
     */
    fun changeCart(session: String, changes: List<Pair<String, Int>>) {
        val cart = cart(session)
        val max = cartSettings.str("maxQuantity")!!.toInt()
        for ((line, quantity) in changes) {
            val product = requireNotNull(product(line.substringBefore(':'))) { "no product $line" }
            require(quantity <= 0 || product.str("available") == "true") { "${product.str("name")} is not available" }
            require((cart[line] ?: 0) + quantity <= max) { "at most $max of ${product.str("name")}" }
        }
        for ((line, quantity) in changes) {
            val total = (cart[line] ?: 0) + quantity
            if (total > 0) cart[line] = total else cart.remove(line)
        }
    }

    /** How many of the product the session's cart holds, over every line it is on. */
    fun quantityInCart(session: String, id: String): Int =
        cart(session).filterKeys { it.substringBefore(':') == id }.values.sum()

    /** Adds each product of the shop list [listId] to the cart (one, or its "quantities"), as lines of that list. */
    fun addListToCart(session: String, listId: String) {
        val list = requireNotNull(list("shopLists").firstOrNull { it.str("id") == listId }) { "no list $listId" }
        val cart = cart(session)
        for (id in list["productIds"]!!.jsonArray.map { (it as JsonPrimitive).content }) {
            cart["$id:$listId"] = (cart["$id:$listId"] ?: 0) + (list["quantities"]?.jsonObject?.str(id)?.toInt() ?: 1)
        }
    }

    /** Takes every line the shop list [listId] added out of the cart. */
    fun removeListFromCart(session: String, listId: String) {
        cart(session).keys.removeAll { it.substringAfter(':', "") == listId }
    }

    /** Session -> how its cart is grouped ("collection" or "category"), as it last asked. */
    val groupings = HashMap<String, String>()

    /** Session -> the coupons claimed in its cart. */
    val coupons = HashMap<String, MutableList<JsonObject>>()

    private val cartSettings: JsonObject get() = catalogue["cart"]!!.jsonObject

    /** One line of a cart: a product alone, or added with a list ("id:listId") or a recipe ("id:rRecipeId"). */
    private class CartLine(line: String, val product: JsonObject, val quantity: Int) {
        val listId = line.substringAfter(':', "").toIntOrNull()
        val recipeId = line.substringAfter(":r", "").toIntOrNull()
        val price get() = product.str("price")!!.toDouble() * quantity
    }

    /** Whether [product] can be had; one that can't is sold out (or, with its "unavailableCode", not sold at all), and says so. */
    private fun availability(product: JsonObject) = buildJsonObject {
        val available = product.str("available") == "true"
        put("is_available", available)
        if (!available) { put("description", "Sold out"); put("code", product.str("unavailableCode") ?: "sold_out") }
    }

    private fun cartLines(session: String) =
        cart(session).mapNotNull { (line, quantity) -> product(line.substringBefore(':'))?.let { CartLine(line, it, quantity) } }

    private fun cartItem(line: CartLine) = buildJsonObject {
        val tracking = buildJsonObject { line.listId?.let { put("fromListId", it) }; line.recipeId?.let { put("fromListRecipeId", it) } }
        put("product", JsonObject(productJson(line.product, line.quantity) + ("cartTrackingProduct" to tracking)))
        put("display_price_total", cents(line.price))
        put("availability", availability(line.product))
        put("has_alternative_products", alternatives(line.product.str("id")!!).isNotEmpty())
    }

    private fun cartGroup(id: Int, title: String?, type: String, lines: List<CartLine>) = buildJsonObject {
        put("id", id); put("title", title); put("group_type", type); put("items", JsonArray(lines.map { cartItem(it) }))
    }

    private fun summaryLine(amount: Double, text: String) = buildJsonObject {
        put("gross_amount", amount); put("description", text); put("long_description", text)
    }

    private fun dinner(type: String, value: JsonObject) = buildJsonObject { put("type", type); put("value", value) }

    /** The shop list [id] as the app's ShopListDto reads it. */
    fun shopListJson(id: String, session: String): JsonObject {
        val list = list("shopLists").first { it.str("id") == id }
        val ids = list["productIds"]!!.jsonArray.map { (it as JsonPrimitive).content }
        return buildJsonObject {
            put("id", id.toInt()); put("url", "/lists/$id/"); put("title", list.str("title"))
            put("number_of_products", ids.size); put("total_quantity", ids.size)
            put("product_ids", JsonArray(ids.map { JsonPrimitive(it.toInt()) }))
            put("is_dinner_list", true); put("currency", currency)
            put("tracking_properties", buildJsonObject { put("list_id", id.toInt()); put("list_name", list.str("title")) })
        }
    }

    /** The recipe [id] in the basic form the app's RecipeDto reads (cart dinners, recipe batch, search). */
    fun recipeJson(id: String): JsonObject {
        val recipe = list("recipes").first { it.str("id") == id }
        return buildJsonObject {
            put("id", id.toInt()); put("title", recipe.str("name")); put("cooking_duration", "${recipe.str("minutes")} min")
            put("default_num_portions", recipe.str("portions")!!.toInt()); put("currency", currency)
        }
    }

    /** The available products of [productId]'s own category, other than it: what may replace it. */
    fun alternatives(productId: String): List<JsonObject> {
        val product = product(productId) ?: return emptyList()
        return list("products").filter { it.str("categoryId") == product.str("categoryId") && it != product && it.str("available") == "true" }
    }

    /** The ids of the fruit and vegetables (the produce category and those under it). */
    private fun produce(): Set<String> = categoryProducts(cartSettings.str("produceCategory")!!).map { it.str("id")!! }.toSet()

    /**
     * Whether the session's cart may go to checkout: not when empty, nor while it holds products that can't
     * be delivered (error type "unavailable_products"), nor below the smallest order.
     */
    fun validateCart(session: String): JsonObject {
        val lines = cartLines(session)
        val minimum = cartSettings.str("minimumOrder")!!.toDouble()
        val error = when {
            lines.isEmpty() -> "empty_cart" to "The cart is empty"
            lines.any { it.product.str("available") != "true" } -> "unavailable_products" to "Some products in the cart can't be delivered"
            lines.sumOf { it.price } < minimum -> "minimum_order" to "The smallest order is %.2f %s".format(minimum, currency)
            else -> null
        }
        return buildJsonObject {
            put("is_valid", error == null)
            error?.let { (type, text) ->
                put("cart_validation_error", JsonArray(listOf(buildJsonObject { put("description", text); put("type", type); put("error_type", type) })))
            }
        }
    }

    /** Claims the coupon [code] for the session's cart; an unknown or already claimed code is refused. */
    fun claimCoupon(session: String, code: String) {
        val coupon = cartSettings["coupons"]!!.jsonArray.map { it.jsonObject }.firstOrNull { it.str("code").equals(code.trim(), ignoreCase = true) }
        requireNotNull(coupon) { "The code $code is not valid" }
        val claimed = coupons.getOrPut(session) { ArrayList() }
        require(coupon !in claimed) { "The code $code is already used" }
        claimed += coupon
    }

    /** The recommendations before checkout: the catalogue's picks not in the session's cart yet. */
    fun recommendations(session: String): List<JsonObject> =
        cartSettings["recommendations"]!!.jsonArray.mapNotNull { product((it as JsonPrimitive).content) }
            .filter { quantityInCart(session, it.str("id")!!) == 0 }
            .map { productJson(it, 0) }

    /** The produce in the session's cart with where each comes from. */
    fun origins(session: String): JsonObject {
        val origins = cartSettings["origins"]!!.jsonObject
        return buildJsonObject {
            put("items", JsonArray(cart(session).keys.map { it.substringBefore(':') }.distinct().filter { it in produce() }.map { id ->
                val p = product(id)!!
                buildJsonObject { put("id", id.toInt()); put("name", p.str("name")); put("country", origins.str(id)); put("size", p.str("size")) }
            }))
        }
    }

    /**
     * The catalogue page [name] ("home", "splash-screen", ...) as the app's BlockDocumentDto reads it:
     * the session's dismissed blocks left out; a block's "productIds" become its products (with what
     * the cart holds of each), "listIds" its shop-list items, and "dismissible" a dismiss url.
     */
    fun page(name: String, session: String): JsonObject? =
        catalogue["pages"]?.jsonObject?.get(name)?.jsonObject?.let { page(it, session) }
            ?.let { if (name == "home") JsonObject(it + pageExtras(session) + ("blocks" to JsonArray(homeBlocks(session) + it["blocks"]!!.jsonArray))) else it }

    /** Blocks an area's routes put first on a session's home (the recurring delivery's card). */
    var homeBlocks: (session: String) -> List<JsonElement> = { emptyList() }

    /** Keys an area's routes add to a session's home, For You and recipe plans answers (an onboarding for a new user). */
    var pageExtras: (session: String) -> Map<String, JsonElement> = { emptyMap() }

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
                        put("totalItemText", l["productIds"]!!.jsonArray.size.let { n -> if (n == 1) "1 product" else "$n products" })
                        // The list's page of our site, which resolve-url maps to the list's detail.
                        put("target", buildJsonObject { put("uri", "/shop-lists/${l.str("id")}") })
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
    fun recipes(ids: List<String>): JsonArray =
        JsonArray(ids.filter { id -> list("recipes").any { it.str("id") == id } }.map(::recipeJson))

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
     * with a load-more target, the session's shop lists, or a list of the section's products.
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
                // The session's own lists, as the lists overview gives them.
                put("listIds", JsonArray(list("shopLists").filter { it.str("owner") == owner(session) }.map { JsonPrimitive(it.str("id")) }))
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
            pageExtras(session).forEach { (k, v) -> put(k, v) }
        }
    }

    /** A page of For You section [tab] from [offset], as the app's GetMoreResultDto reads it, with the next page's url. */
    fun moreProducts(session: String, tab: String, sort: String, offset: Int): JsonObject {
        return productPage(session, forYouProducts(tab, sort), offset, forYou.str("pageSize")!!.toInt()) { end ->
            "/api/v1/app-components/for-you/more/?tab=$tab&sort=$sort&offset=$end"
        }
    }

    /** The catalogue's search settings: tab titles, suggested searches, group size, filter titles, sorts. */
    private val search: JsonObject get() = catalogue["search"]!!.jsonObject

    private fun hit(text: String?, q: String) = text?.contains(q, ignoreCase = true) == true

    /** The "name:value" pairs of [filters], in the order given. */
    private fun appliedFilters(filters: String?): List<Pair<String, String>> =
        filters.orEmpty().split(',').filter { ':' in it }.map { it.substringBefore(':') to it.substringAfter(':') }

    /** The products whose name or brand holds [q], with the [applied] brands, stock and last sort. */
    private fun searchProducts(q: String, applied: List<Pair<String, String>>): List<JsonObject> {
        val brands = applied.filter { it.first == "brand" }.map { it.second }
        val found = list("products").filter { hit(it.str("name"), q) || hit(it.str("brand"), q) }
            .filter { brands.isEmpty() || it.str("brand") in brands }
            .filter { ("available" to "true") !in applied || it.str("available") == "true" }
        return when (applied.lastOrNull { it.first == "sort" }?.second) {
            "price" -> found.sortedBy { it.str("price")!!.toDouble() }
            "name" -> found.sortedBy { it.str("name") }
            else -> found
        }
    }

    /** The filters offered for what [q] finds: each brand, in stock and the sorts, active when [applied]. */
    private fun searchFilters(q: String, applied: List<Pair<String, String>>): JsonArray {
        val found = searchProducts(q, emptyList())
        val offered = found.mapNotNull { it.str("brand") }.distinct().map { Triple("brand", it, it) } +
            listOf(Triple("available", "true", search.str("availableTitle")!!)) +
            search["sorts"]!!.jsonArray.map { Triple("sort", it.jsonObject.str("key")!!, it.jsonObject.str("title")!!) }
        return JsonArray(offered.takeIf { found.isNotEmpty() }.orEmpty().map { (name, value, title) ->
            buildJsonObject {
                put("type", "filter"); put("name", name); put("value", value); put("display_value", title)
                put("active", (name to value) in applied)
            }
        })
    }

    /**
     * The searches suggested for [q]: the catalogue's popular ones for an empty [q], else those and the
     * product and recipe names that hold [q], other than [q] itself, a group's size at most.
     */
    private fun searchSuggestions(q: String): List<JsonObject> =
        (search["suggestions"]!!.jsonArray.map { (it as JsonPrimitive).content } +
            if (q.isEmpty()) emptyList() else (list("products") + list("recipes")).map { it.str("name")!! })
            .filter { hit(it, q) && !it.equals(q, true) }.distinctBy { it.lowercase() }.take(search.str("groupSize")!!.toInt())
            .map { s -> buildJsonObject { put("type", "query"); put("attributes", buildJsonObject { put("query", s); put("request_type", "mixed") }) } }

    /** The recipes, categories (with their parent's name) and products [q] finds, by type, as mixed items. */
    private fun searchHits(session: String, q: String, applied: List<Pair<String, String>>): Map<String, List<JsonObject>> {
        val categories = list("categories")
        fun item(type: String, attributes: JsonObject) = buildJsonObject { put("type", type); put("attributes", attributes) }
        return linkedMapOf(
            "product" to searchProducts(q, applied).map { item("product", productJson(it, quantityInCart(session, it.str("id")!!))) },
            "recipe" to list("recipes").filter { hit(it.str("name"), q) }.map { item("recipe", recipeJson(it.str("id")!!)) },
            "category" to categories.filter { hit(it.str("name"), q) }.map { c ->
                item("category", buildJsonObject {
                    put("id", c.str("id")); put("name", c.str("name"))
                    put("parent", categories.firstOrNull { it.str("id") == c.str("parentId") }?.str("name"))
                    put("has_children", categories.any { it.str("parentId") == c.str("id") })
                })
            },
        )
    }

    /**
     * The mixed search as the app's SearchResultMixedDto reads it. With no [type] (or "mixed") a group per
     * type with hits, its first few and a heading that opens the type, then the suggested searches; with a
     * type, page [page] of [size] of its hits ("plain_product": products without tabs; "suggestion": the
     * suggested searches). The tabs count each type's hits; products carry the filters, [filters] active.
     */
    fun searchMixed(session: String, q: String, type: String?, page: Int, size: Int, filters: String?): JsonObject {
        val applied = appliedFilters(filters)
        val hits = searchHits(session, q, applied)
        val titles = search["types"]!!.jsonArray.associate { it.jsonObject.str("type")!! to it.jsonObject.str("title")!! }
        fun group(title: String?, navigateTo: String?, items: List<JsonObject>) = buildJsonObject {
            put("type", "list")
            put("attributes", buildJsonObject { put("display_name", title); navigateTo?.let { put("navigate_to", it) } })
            put("items", JsonArray(items))
        }
        val searched = type ?: "mixed"
        val items = when (searched) {
            "mixed" -> hits.filterValues { it.isNotEmpty() }.map { (t, found) -> group(titles[t], t, found.take(search.str("groupSize")!!.toInt())) } +
                listOf(searchSuggestions(q)).filter { it.isNotEmpty() }.map { group(search.str("suggestionsTitle"), null, it) }
            "suggestion" -> searchSuggestions(q)
            else -> hits[searched.removePrefix("plain_")].orEmpty().drop((page - 1) * size).take(size)
        }
        return buildJsonObject {
            put("type", searched)
            if (searched in titles) put("attributes", buildJsonObject {
                put("request_types", JsonArray(titles.map { (t, title) ->
                    buildJsonObject {
                        put("type", t); put("display_name", title)
                        put("count", if (t == "mixed") hits.values.sumOf { it.size } else hits[t]!!.size)
                    }
                }))
            })
            put("items", JsonArray(items))
            put("filters", if (searched.endsWith("product") || searched == "mixed") searchFilters(q, applied) else JsonArray(emptyList()))
        }
    }

    /** The products-only search as the app's SearchResultProductsDto reads it: page [page] of [size]. */
    fun searchProducts(session: String, q: String, page: Int, size: Int): JsonObject = buildJsonObject {
        put("type", "product")
        put("products", JsonArray(searchProducts(q, emptyList()).drop((page - 1) * size).take(size)
            .map { productJson(it, quantityInCart(session, it.str("id")!!)) }))
        put("filters", searchFilters(q, emptyList()))
    }

    /** The users: the catalogue's, as sign-ups and updates leave them. */
    val users: MutableList<JsonObject> = list("users").toMutableList()

    fun user(session: String): JsonObject? =
        sessions[session]?.let { id -> users.firstOrNull { it.str("id") == id } }

    /** Whose lists the [session] sees: its signed-in user's, or the anonymous ones. */
    fun owner(session: String): String = sessions[session] ?: ShopServer.ANONYMOUS

    /** Signs in the user whose email and password match; returns the new session token. */
    fun signIn(email: String, password: String): String? {
        val user = users.firstOrNull { it.str("email") == email && it.str("password") == password }
            ?: return null
        val token = "session-" + (sessions.size + 1) + "-" + user.str("id")
        sessions[token] = user.str("id")!!
        carts[token] = LinkedHashMap(carts[ShopServer.ANONYMOUS].orEmpty())
        return token
    }

    fun cart(session: String): LinkedHashMap<String, Int> = carts.getOrPut(session) { LinkedHashMap() }

    /**
     * The app configuration for [session]: the catalogue's settings, the signed-in user, the features;
     * the support page's path is given as a full address on [origin], the server the app asked.
     */
    fun configuration(session: String, origin: String): JsonObject {
        val base = catalogue["configuration"]?.jsonObject ?: JsonObject(emptyMap())
        val user = user(session)
        return JsonObject(
            base + mapOf(
                "user" to (user?.let { u -> JsonObject(u.filterKeys { it != "password" }) } ?: kotlinx.serialization.json.JsonNull),
                "hashedUserId" to JsonPrimitive(user?.str("id")?.hashCode()?.toString(16)),
                "customerSupportUrl" to JsonPrimitive(origin + base.str("customerSupportUrl")),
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
            // A password reset link: /reset-password/{uid}/{token}
            segments.size == 3 && segments[0] == "reset-password" ->
                buildJsonObject { put("type", "password_reset"); put("uid", segments[1]); put("token", segments[2]) }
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
