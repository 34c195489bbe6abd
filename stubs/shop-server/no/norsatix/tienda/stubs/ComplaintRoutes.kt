// Part of the stand-in shop server (not the real server): complaints about the products of a delivered
// order. What may be complained about, the photos uploaded and the complaints filed are all computed
// from the data file's "complaints" settings and the orders of the OrderBook.
package no.norsatix.tienda.stubs

import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/** The complaints of [orders]: photos by id, and per order each product's quantity complained about. */
class ComplaintBook(private val state: ShopState, private val orders: OrderBook) {

    private val settings: JsonObject get() = state.catalogue["complaints"]!!.jsonObject

    /** Uploaded photos by id. */
    val images = LinkedHashMap<String, ByteArray>()

    /** Filed complaints, in the order filed: order number, refund type and lines as sent. */
    val filed = ArrayList<JsonObject>()

    private fun reasonIds() = settings["reasons"]!!.jsonArray.map { it.jsonObject.str("id")!! }

    /** What of [id] in [order] may still be complained about. */
    fun left(order: Order, id: String) = order.left(id) - order.complained.getOrDefault(id, 0)

    private fun delivered(session: String, number: String) = orders.order(session, number).also {
        require(it.status == "delivered") { "Only a delivered order can be reported." }
    }

    /** The complaint options of [ids] of the order: reasons, quantities still open, the text and photo asked for, refunds. */
    fun options(session: String, number: String, ids: List<String>): JsonObject {
        val order = delivered(session, number)
        return buildJsonObject {
            put("items", JsonArray(ids.map { id ->
                require(id in order.lines && left(order, id) > 0) { "Product $id of order $number can not be reported." }
                buildJsonObject {
                    put("product_id", id.toInt())
                    put("name", state.product(id)!!.str("name"))
                    put("reasons", settings["reasons"]!!)
                    putJsonArray("quantities") { (1..left(order, id)).forEach { add(JsonPrimitive(it)) } }
                }
            }))
            put("text_prompt", settings["textPrompt"]!!)
            put("text_requirement", settings.str("textRequirement"))
            put("image_requirement", settings.str("imageRequirement"))
            put("refund_options", settings["refundOptions"]!!)
        }
    }

    /** Stores a photo of a product of the order; refused when empty or larger than the data file allows. */
    fun upload(session: String, body: JsonObject): Response {
        val order = delivered(session, body.str("order_number")!!)
        require(body.str("product_id") in order.lines) { "The product is not in the order." }
        val bytes = Base64.getDecoder().decode(body.str("image").orEmpty())
        val most = settings.str("maxImageBytes")!!.toInt()
        refusal(
            when {
                bytes.isEmpty() -> "The photo is empty."
                bytes.size > most -> "The photo is larger than ${most / 1000} kB."
                else -> null
            },
        )?.let { return it }
        val id = "img-${images.size + 1}"
        images[id] = bytes
        return ok(buildJsonObject { put("id", id) })
    }

    /**
     * Files a complaint: each line's product in the order with that much still open, a known reason, the
     * text and photo where the data file requires them; a refund type offered. Refused whole otherwise.
     */
    fun submit(session: String, number: String, body: JsonObject): Response {
        val order = delivered(session, number)
        val refund = body.str("refund_type")
        val lines = body["items"]!!.jsonArray.map { it.jsonObject }
        val why = when {
            settings["refundOptions"]!!.jsonArray.none { it.jsonObject.str("type") == refund } -> "Choose how to be refunded."
            lines.isEmpty() -> "Choose a product."
            else -> lines.firstNotNullOfOrNull { line -> lineRefusal(order, line) }
        }
        refusal(why)?.let { return it }
        lines.forEach { order.complained.merge(it.str("product_id")!!, it["quantity"]!!.jsonPrimitive.int, Int::plus) }
        filed += buildJsonObject { put("order_number", number); put("refund_type", refund); put("items", JsonArray(lines)) }
        val count = lines.sumOf { it["quantity"]!!.jsonPrimitive.int }
        return ok(buildJsonObject {
            put("id", "complaint-${filed.size}")
            put("message", "Thank you. We will refund the $count products you reported ${settings["refundTexts"]!!.jsonObject.str(refund!!)}.")
        })
    }

    private fun lineRefusal(order: Order, line: JsonObject): String? {
        val id = line.str("product_id")!!
        val name = state.product(id)?.str("name") ?: id
        val quantity = line["quantity"]?.jsonPrimitive?.int ?: 0
        return when {
            id !in order.lines -> "Product $id is not in the order."
            left(order, id) == 0 -> "$name has already been reported."
            quantity !in 1..left(order, id) -> "Only ${left(order, id)} of $name can be reported."
            line.str("reason") !in reasonIds() -> "Choose a reason for $name."
            settings.str("textRequirement") == "always" && line.str("text").isNullOrBlank() -> "Describe the problem with $name."
            line.str("image_id")?.let { it !in images } == true -> "The photo of $name is unknown."
            settings.str("imageRequirement") == "always" && line.str("image_id") == null -> "Add a photo of $name."
            else -> null
        }
    }

    /** A refusal as the app reads it: a list of title and message. */
    private fun refusal(why: String?) = why?.let {
        Response(400, buildJsonObject { putJsonArray("error_list") { add(JsonPrimitive("The report was not sent")); add(JsonPrimitive(it)) } })
    }
}

object ComplaintRoutes {

    fun install(server: ShopServer) {
        val complaints = server.complaints
        server.route("GET /api/v1/orders/{orderNumber}/complaints/") { request ->
            ok(complaints.options(request.session, request.params["orderNumber"]!!, request.query["product_ids"].orEmpty().split(',').filter { it.isNotEmpty() }))
        }
        server.route("POST /api/v1/orders/{orderNumber}/complaints/") { request ->
            complaints.submit(request.session, request.params["orderNumber"]!!, request.body!!.jsonObject)
        }
        server.route("POST /api/v1/complaints/images/") { request -> complaints.upload(request.session, request.body!!.jsonObject) }
    }
}
