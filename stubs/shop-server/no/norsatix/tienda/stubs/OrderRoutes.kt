// Part of the stand-in shop server (not the real server): the customer's orders. An order is made from
// a session's cart when its checkout is paid; cancel, door-step delivery, removing items and order again
// change or read the stored orders, and every answer is built from them.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** One order: its lines (product id -> quantity ordered), what was taken out of it since, and its state. */
class Order(
    val number: String,
    val owner: String,
    val lines: LinkedHashMap<String, Int>,
    var status: String,
    val deliveryTime: String,
    var doorstep: Boolean = false,
) {
    /** The recipes (ids) and shop lists (ids) that lines of the cart were added with. */
    val recipes = LinkedHashSet<String>()
    val lists = LinkedHashSet<String>()

    /** Product id -> quantity taken out of the order after it was placed. */
    val removed = LinkedHashMap<String, Int>()

    /** Product id -> quantity complained about (ComplaintBook). */
    val complained = LinkedHashMap<String, Int>()

    fun left(id: String) = lines.getValue(id) - removed.getOrDefault(id, 0)
}

/** The orders of every owner (the signed-in user, else the session), newest first, over [state]'s catalogue. */
class OrderBook(private val state: ShopState) {

    val orders = ArrayList<Order>()

    private val settings: JsonObject get() = state.catalogue["orders"]!!.jsonObject

    init {
        // The data file may hold orders made earlier (delivered, or still open).
        settings["earlier"]?.jsonArray?.forEach { o ->
            val order = o.jsonObject
            place(order.str("owner")!!, order["lines"]!!.jsonObject.mapValues { it.value.jsonPrimitive.int }, order.str("status")!!,
                order.str("deliveryTime")!!)
        }
    }

    fun owner(session: String) = state.sessions[session] ?: session

    fun ordersOf(session: String) = orders.filter { it.owner == owner(session) }

    fun order(session: String, number: String): Order =
        ordersOf(session).firstOrNull { it.number == number } ?: throw NoSuchElementException("no order $number")

    private fun place(owner: String, lines: Map<String, Int>, status: String, deliveryTime: String): Order =
        Order((100001 + orders.size).toString(), owner, LinkedHashMap(lines), status, deliveryTime).also { orders.add(0, it) }

    /** A link to one of the session's orders, /orders/NUMBER (its details) or /orders/NUMBER/again (order again). */
    fun resolve(session: String, url: String): JsonObject? {
        val segments = java.net.URI(url).path.orEmpty().split('/').filter { it.isNotEmpty() }
        val number = segments.getOrNull(1)?.takeIf { segments[0] == "orders" && ordersOf(session).any { o -> o.number == it } } ?: return null
        return when (segments.getOrNull(2)) {
            null -> buildJsonObject { put("type", "order_details"); put("order_number", number) }
            "again" -> buildJsonObject { put("type", "last_order"); put("order_number", number) }
            else -> null
        }
    }

    /** Pays the checkout of [session] (the checkout page's pay button): its cart becomes an open order and the cart is emptied. */
    fun pay(session: String): Order {
        val cart = state.cart(session)
        require(cart.isNotEmpty()) { "the cart is empty" }
        val lines = LinkedHashMap<String, Int>()
        cart.forEach { (line, quantity) -> lines.merge(line.substringBefore(':'), quantity, Int::plus) }
        val origins = cart.keys.map { it.substringAfter(':', "") }.filter { it.isNotEmpty() }
        cart.clear()
        return place(owner(session), lines, "open", settings.str("nextDelivery")!!).also { order ->
            origins.forEach { if (it.startsWith("r")) order.recipes += it.drop(1) else order.lists += it }
        }
    }

    fun cancel(order: Order) {
        require(order.status == "open") { "order ${order.number} can no longer be cancelled" }
        order.status = "cancelled"
    }

    /**
     * Takes [quantities] (product id -> quantity) out of the open [order]: each no more than is left of
     * it, and the whole line where it may only go whole. Taking out everything cancels the order.
     * A refused removal changes nothing and names why.
     */
    fun remove(order: Order, quantities: Map<String, Int>): String? {
        if (order.status != "open") return "The order can no longer be changed."
        for ((id, quantity) in quantities) {
            val left = order.lines[id]?.let { order.left(id) } ?: return "Product $id is not in the order."
            if (quantity <= 0 || quantity > left) return "Only $left of product $id can be removed."
            if (listed("bundled", id)) return "${state.product(id)!!.str("name")} was bought in a bundle deal."
            if (listed("wholeOnly", id) && quantity != left) return "${state.product(id)!!.str("name")} can only be removed all at once."
        }
        quantities.forEach { (id, quantity) -> order.removed.merge(id, quantity, Int::plus) }
        if (order.lines.keys.all { order.left(it) == 0 }) order.status = "cancelled"
        return null
    }

    /** Whether product [id] is in the orders' settings list [name] (wholeOnly: taken out whole; bundled: not alone). */
    private fun listed(name: String, id: String) = settings[name]!!.jsonArray.any { it.jsonPrimitive.content == id }

    private fun price(id: String) = state.product(id)!!.str("price")!!.toDouble()

    /** What is left of the order's products, before the delivery fee. */
    private fun subtotal(order: Order) = order.lines.keys.sumOf { price(it) * order.left(it) }

    fun total(order: Order) = ShopState.cents(subtotal(order) + fee(order))

    private fun fee(order: Order) = if (subtotal(order) >= state.catalogue["cart"]!!.jsonObject.str("freeDeliveryFrom")!!.toDouble()) 0.0
    else state.catalogue["cart"]!!.jsonObject.str("deliveryFee")!!.toDouble()

    private fun statusText(order: Order) = settings["statusTexts"]!!.jsonObject.str(order.status)!!

    /** The order as a summary row (SummaryDto). */
    fun summary(order: Order): JsonObject = buildJsonObject {
        val open = order.status == "open"
        put("currency", state.currency)
        put("order_number", order.number)
        put("gross_amount", total(order))
        putJsonObject("delivery") {
            put("delivery_address", settings.str("address"))
            put("delivery_time", order.deliveryTime)
            put("status_text", statusText(order))
            if (open) put("cutoff_text", settings.str("cutoffText"))
            if (order.status == "delivered") put("delivery_image_url", settings.str("deliveryImage"))
            putJsonObject("tracking") {
                put("step_name", if (open) "confirmed" else order.status.takeIf { it == "delivered" } ?: "unknown")
                if (open) put("doorstep_delivery_toggle_url", "/api/v1/orders/${order.number}/doorstep/")
                putJsonObject("data") {
                    put("can_select_doorstep_delivery", open)
                    put("is_doorstep_delivery", order.doorstep)
                    put("subtitle", if (order.doorstep) settings.str("doorstepOn") else settings.str("doorstepOff"))
                }
            }
        }
        putJsonObject("status") {
            put("alert_banner", JsonNull)
            put("cancel_payment_button", JsonNull)
            if (open) putJsonObject("cancel_alert_record") {
                put("title", "Cancel order ${order.number}?")
                put("content", "The order will not be delivered and you will not be charged.")
                putJsonObject("button") { put("method", "POST"); put("title", "Cancel order"); put("url", "/api/v1/orders/${order.number}/cancel/") }
            } else put("cancel_alert_record", JsonNull)
            put("title", statusText(order))
            put("content", "Order ${order.number}")
            put("payment_status", if (order.status == "cancelled") "Not charged" else "Paid by card")
            put("payment_status_state", if (order.status == "cancelled") "payment_cancelled" else "payment_paid")
            put("can_be_ordered_again", order.status != "open")
            put("can_file_order_complaint", order.status == "delivered")
            if (order.status == "delivered") putJsonObject("primary_action") {
                put("kind", "file_order_complaint"); put("title", "Report a problem"); put("description", "Missing or damaged products")
            } else put("primary_action", JsonNull)
            put("remove_from_order_cutoff_text", if (open) settings.str("cutoffText") else null)
        }
    }

    /** A page of the owner's orders (OrderListingDto), grouped by state, [size] from [offset]. */
    fun listing(session: String, offset: Int): JsonObject = buildJsonObject {
        val size = settings.str("pageSize")!!.toInt()
        val all = ordersOf(session)
        val page = all.drop(offset).take(size)
        putJsonArray("results") {
            page.groupBy { if (it.status == "open") "Upcoming" else "Earlier orders" }.forEach { (name, orders) ->
                addJsonObject {
                    put("name", name)
                    put("gross_amount", ShopState.cents(orders.sumOf { total(it) }))
                    put("currency", state.currency)
                    put("orders", JsonArray(orders.map { summary(it) }))
                }
            }
        }
        put("has_more_results", offset + size < all.size)
        if (offset + size < all.size) put("get_more_url", "/api/v1/orders/?offset=${offset + size}")
    }

    private fun orderedProduct(order: Order, id: String) = buildJsonObject {
        val product = state.product(id)!!
        val left = order.left(id)
        put("product_id", id.toInt())
        put("description", product.str("name"))
        put("quantity", left.toDouble())
        put("gross_amount", ShopState.cents(price(id) * left))
        put("currency", state.currency)
        put("vat_text", product.str("size"))
        put("can_file_order_complaint", order.status == "delivered" && left > order.complained.getOrDefault(id, 0))
        put("uncredited_quantity", left.toDouble())
        put("eligible_for_removal", order.status == "open" && left > 0 && !listed("bundled", id))
        put("entire_quantity_removal_only", listed("wholeOnly", id))
    }

    private fun categoryName(id: String) = state.list("categories").first { it.str("id") == id }.str("name")

    /** The order's products in groups by their category, those taken out whole left out. */
    private fun groups(order: Order, field: String) = buildJsonArray {
        order.lines.keys.filter { order.left(it) > 0 }.groupBy { state.product(it)!!.str("categoryId")!! }.forEach { (category, ids) ->
            addJsonObject {
                put("name", categoryName(category))
                put(field, JsonArray(ids.map { orderedProduct(order, it) }))
            }
        }
    }

    /** One order's details (OrderDetailsDto), with the recipes and lists it was ordered with. */
    fun details(session: String, order: Order): JsonObject = buildJsonObject {
        put("recipes", JsonArray(order.recipes.map { state.recipeJson(it) }))
        put("dinner_lists", JsonArray(order.lists.map { state.shopListJson(it, session) }))
        putJsonArray("info") {
            addJsonObject { put("title", "Order number"); put("content", order.number) }
            addJsonObject { put("title", "Delivery address"); put("content", settings.str("address")) }
            addJsonObject { put("title", "Delivery time"); put("content", order.deliveryTime) }
        }
        putJsonObject("items") {
            put("product_count", order.lines.keys.sumOf { order.left(it) })
            put("item_groups", groups(order, "ordered_products"))
            putJsonArray("extra_item_groups") {
                addJsonObject {
                    put("display_style", "secondary")
                    putJsonArray("items") {
                        addJsonObject { put("description", "Delivery"); put("gross_amount", fee(order)) }
                        if (order.lines.keys.any { state.product(it)!!.str("unit") == "kg" && order.left(it) > 0 }) addJsonObject {
                            put("description", "Weight reservation")
                            put("gross_amount", 0.0)
                            putJsonObject("long_description") {
                                put("title", "Weighed products")
                                putJsonArray("content") { add("Products sold by weight are charged as weighed."); add("The amount reserved may change.") }
                            }
                        }
                    }
                }
            }
        }
        put("summary", summary(order))
        put("active_survey_id", JsonNull)
    }

    /** What of an open order may be taken out (OrderItemsEligibleForRemovalDto). */
    fun removable(order: Order): JsonObject = buildJsonObject {
        put("order_number", order.number)
        put("cutoff_text", settings.str("cutoffText"))
        put("currency", state.currency)
        put("items_groups", groups(order, "items"))
        put("total_uncredited_quantity", order.lines.keys.sumOf { order.left(it) })
    }

    /** The order-again page of [order] (UseLastOrderRecord): its products by category, with the cart's quantities. */
    fun orderAgain(session: String, order: Order): JsonObject = buildJsonObject {
        putJsonArray("product_groups") {
            order.lines.keys.groupBy { state.product(it)!!.str("categoryId")!! }.forEach { (category, ids) ->
                addJsonObject {
                    put("type", "category")
                    put("type_title", "Categories")
                    put("name", categoryName(category))
                    put("products", JsonArray(ids.map { state.productJson(state.product(it)!!, state.quantityInCart(session, it)) }))
                }
            }
        }
        putJsonObject("add_to_cart") { put("title", "Add all to cart"); put("style", "PRIMARY") }
        put("summary", "${order.lines.size} products from order ${order.number}")
        put("next_actions_description", "Anything else?")
        putJsonArray("next_actions_buttons") { addJsonObject { put("title", "Go to cart"); put("style", "SECONDARY"); putJsonObject("target") { put("uri", "/cart") } } }
    }

    /** A small PDF receipt of the order, its lines as text. */
    fun receipt(order: Order): String {
        val text = (listOf("Receipt for order ${order.number}") +
            order.lines.keys.filter { order.left(it) > 0 }.map { "${order.left(it)} x ${state.product(it)!!.str("name")}" } +
            "Total ${total(order)} ${state.currency}").joinToString(") Tj 0 -16 Td (", "(", ") Tj")
        val stream = "BT /F1 12 Tf 50 780 Td $text ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString()
    }
}

object OrderRoutes {

    fun install(server: ShopServer) {
        val orders = server.orders

        // OrdersApi: the listing a page at a time, one order, cancel and door-step delivery (the urls the
        // order carries), order again, and taking items out of an open order.
        server.route("GET /api/v1/orders/") { request -> ok(orders.listing(request.session, request.query["offset"]?.toInt() ?: 0)) }
        server.route("GET /api/v1/orders/{orderId}/") { request ->
            ok(orders.details(request.session, orders.order(request.session, request.params["orderId"]!!)))
        }
        server.route("POST /api/v1/orders/{orderId}/cancel/") { request ->
            orders.cancel(orders.order(request.session, request.params["orderId"]!!))
            ok(null)
        }
        server.route("POST /api/v1/orders/{orderId}/doorstep/") { request ->
            val body = request.body!!.jsonObject
            val order = orders.order(request.session, body.str("order_id")!!)
            require(order.status == "open") { "door-step delivery can no longer be changed" }
            order.doorstep = body.str("enabled") == "true"
            ok(null)
        }
        server.route("GET /api/v1/orders/{orderNumber}/order-again/") { request ->
            ok(orders.orderAgain(request.session, orders.order(request.session, request.params["orderNumber"]!!)))
        }
        server.route("GET /api/v1/orders/{orderNumber}/remove-items/") { request ->
            ok(orders.removable(orders.order(request.session, request.params["orderNumber"]!!)))
        }
        server.route("POST /api/v1/orders/{orderNumber}/remove-items/") { request ->
            val order = orders.order(request.session, request.params["orderNumber"]!!)
            val quantities = request.body!!.jsonObject["product_ids_and_quantities"]!!.jsonObject.mapValues { it.value.jsonPrimitive.int }
            orders.remove(order, quantities)?.let { why ->
                Response(400, buildJsonObject { putJsonArray("error_list") { add("Items could not be removed"); add(why) } })
            } ?: ok(JsonPrimitive("removed"))
        }
        server.route("GET /api/v1/orders/{orderNumber}/receipt/") { request ->
            // The download manager sends the web session's cookie, not the app's token: the number finds the order.
            Response(200, null, "application/pdf", orders.receipt(orders.orders.first { it.number == request.params["orderNumber"] }))
        }
    }
}
