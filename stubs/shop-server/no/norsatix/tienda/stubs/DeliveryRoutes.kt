// Part of the stand-in shop server (not the real server): the signed-in user's delivery addresses
// (UserAddressApi), made from the streets of the data file's "addresses" and the "delivery" settings:
// the zip codes served, those where doorstep delivery is offered, and each user's starting addresses;
// the slot picker's sheets (its "slotPages"), next week's slots and the recurring delivery's slots.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** One saved delivery address of a user: [addressId] names a street of the data file's "addresses". */
class SavedAddress(
    val id: String,
    var addressId: String,
    var name: String?,
    var instructions: String?,
    var isPrimary: Boolean,
    var additionalInfo: JsonElement?,
    var wizardDone: Boolean,
    var prefersDoorstep: Boolean,
)

/** The users' delivery addresses, by user id. */
class AddressBook(private val state: ShopState) {

    private val settings: JsonObject get() = state.catalogue["delivery"]!!.jsonObject
    private var lastId = 0

    val byUser: MutableMap<String, MutableList<SavedAddress>> = settings["addresses"]!!.jsonObject.mapValuesTo(HashMap()) { (_, list) ->
        list.jsonArray.mapTo(ArrayList()) { e ->
            val a = e.jsonObject
            SavedAddress(
                a.str("id")!!, a.str("addressId")!!, a.str("name"), a.str("instructions"), a.str("isPrimary") == "true",
                a["additionalInfo"], a.str("wizardDone") == "true", a.str("prefersDoorstep") == "true",
            )
        }
    }

    /** Each user's recurring delivery preference, as sent. */
    val recurring = HashMap<String, JsonObject>()

    /** The users whose next recurring delivery is skipped. */
    val skipped = HashSet<String>()

    /**
     * The home's order tracker card of [user]'s recurring delivery: its day and time, and the links
     * the app makes its menu of (change: the picker's web page or the app's own picker; skip, cancel).
     */
    fun recurringCard(user: String): JsonObject? {
        val preference = recurring[user] ?: return null
        val day = recurringSlots().map { it.jsonObject }.firstOrNull { it.str("weekday") == preference.str("weekday") } ?: return null
        val slot = day["slots"]!!.jsonArray.map { it.jsonObject }.firstOrNull { it.str("id") == preference.str("slot_id") } ?: return null
        fun link(title: String, type: String, extra: Pair<String, String>? = null) = buildJsonObject {
            put("title", title)
            put("target", buildJsonObject {
                put("uri", "/regular-delivery/")
                put("resolvedPage", buildJsonObject { put("type", type); extra?.let { put(it.first, it.second) } })
            })
        }
        return buildJsonObject {
            put("type", "order_tracker_card")
            put("id", "recurring-$user")
            put("trackedOrder", buildJsonObject {
                put("title", "Regular delivery: ${day.str("name")} ${slot.str("title")}" + if (user in skipped) " (next one skipped)" else "")
                put("linkList", buildJsonObject {
                    put("links", JsonArray(listOf(
                        link("Change", "change_recurring_slot_reservation", "slot_picker_url" to "/regular-delivery/"),
                        link("Cancel", "cancel_recurring_slot_reservation_confirmation"),
                    )))
                })
            })
        }
    }

    /** The weekdays' recurring slots; a full one is not available. */
    fun recurringSlots() = JsonArray(settings["recurringSlots"]!!.jsonArray.map { day ->
        JsonObject(day.jsonObject + ("slots" to JsonArray(day.jsonObject["slots"]!!.jsonArray.map { slot ->
            JsonObject(slot.jsonObject + ("is_available" to kotlinx.serialization.json.JsonPrimitive(slot.jsonObject.str("full") != "true")))
        })))
    })

    /** Each user's reserved slot id. */
    val reservations = HashMap<String, String>()

    class Slot(val id: String, val title: String, val taken: Boolean)

    /** The slots of the day a week from today, with the hours of the data file's "nextWeekSlots". */
    fun nextWeekSlots(): List<Slot> {
        val day = java.time.LocalDate.now().plusDays(7)
        return settings["nextWeekSlots"]!!.jsonArray.mapIndexed { i, e ->
            val slot = e.jsonObject
            Slot("$day-${i + 1}", "${day.dayOfWeek.name.lowercase().replaceFirstChar { it.uppercase() }} $day ${slot.str("hours")}", slot.str("taken") == "true")
        }
    }

    fun street(addressId: String): JsonObject? = state.list("addresses").firstOrNull { it.str("id") == addressId }

    private fun zip(street: JsonObject) = street.str("zip")!!.substringBefore(' ')

    /** Whether [addressId] is a street in a zip code the shop delivers to. */
    fun served(addressId: String) = street(addressId)?.let { zip(it) in strings("servedZips") } == true

    private fun strings(key: String) = settings[key]!!.jsonArray.map { it.jsonPrimitive.content }

    fun json(a: SavedAddress): JsonObject {
        val street = street(a.addressId)!!
        return buildJsonObject {
            put("user_delivery_address_id", a.id)
            put("user_specified_name", a.name)
            put("address_display", street.str("street"))
            put("zip_code", zip(street))
            put("zip_place", street.str("zip")!!.substringAfter(' '))
            put("user_instructions", a.instructions)
            put("is_primary", a.isPrimary)
            put("is_unattended_delivery_available", zip(street) in strings("doorstepZips"))
            put("has_finished_unattended_delivery_wizard", a.wizardDone)
            put("prefers_unattended_delivery", a.prefersDoorstep)
            put("additional_info", a.additionalInfo ?: JsonNull)
        }
    }

    /** Adds the street [body]'s address_id names for [user]; the first address is the primary one. */
    fun add(user: String, body: JsonObject): SavedAddress {
        val list = byUser.getOrPut(user) { ArrayList() }
        val saved = SavedAddress("n" + (++lastId), body.str("address_id")!!, body.str("user_specified_name"),
            body.str("user_instructions"), list.isEmpty() || body.str("is_primary") == "true", body["additional_info"], false, false)
        list += saved
        return saved
    }

    /** Sets the fields [body] gives a value (a new street only where address_id is given). */
    fun change(a: SavedAddress, body: JsonObject) {
        body.str("address_id")?.let { a.addressId = it }
        body.str("user_specified_name")?.let { a.name = it }
        body.str("user_instructions")?.let { a.instructions = it }
        body["additional_info"]?.takeUnless { it is JsonNull }?.let { a.additionalInfo = it }
        body["has_finished_unattended_delivery_wizard"]?.takeUnless { it is JsonNull }?.let { a.wizardDone = it.jsonPrimitive.boolean }
        body["prefers_unattended_delivery"]?.takeUnless { it is JsonNull }?.let { a.prefersDoorstep = it.jsonPrimitive.boolean }
        // The one made primary takes the place of the user's primary address.
        if (body.str("is_primary") == "true") byUser.values.firstOrNull { a in it }?.forEach { it.isPrimary = it === a }
    }
}

object DeliveryRoutes {

    fun install(server: ShopServer): AddressBook {
        val state = server.state
        val book = AddressBook(state)
        val unauthorized = Response(401, ShopState.error("not signed in"))
        fun user(request: Request) = state.user(request.session)?.str("id")
        fun saved(request: Request) = user(request)?.let { book.byUser[it] }?.firstOrNull { it.id == request.params["id"] }

        server.route("GET /api/v1/user/delivery-addresses/") { request ->
            val user = user(request) ?: return@route unauthorized
            ok(JsonArray(book.byUser[user].orEmpty().map(book::json)))
        }
        server.route("POST /api/v1/user/delivery-addresses/") { request ->
            val user = user(request) ?: return@route unauthorized
            val body = request.body!!.jsonObject
            if (!book.served(body.str("address_id").orEmpty())) return@route Response(400, ShopState.error("We don't deliver to this address"))
            ok(book.json(book.add(user, body)))
        }
        server.route("PATCH /api/v1/user/delivery-addresses/{id}/") { request ->
            val saved = saved(request) ?: return@route Response(404, ShopState.error("no such address"))
            val body = request.body!!.jsonObject
            body.str("address_id")?.let { if (!book.served(it)) return@route Response(400, ShopState.error("We don't deliver to this address")) }
            book.change(saved, body)
            ok(book.json(saved))
        }
        server.route("DELETE /api/v1/user/delivery-addresses/{id}/") { request ->
            val saved = saved(request) ?: return@route Response(404, ShopState.error("no such address"))
            if (saved.isPrimary) return@route Response(400, ShopState.error("The primary address can't be deleted"))
            book.byUser[user(request)]!!.remove(saved)
            ok(null)
        }
        // A picked street is valid where the shop delivers.
        server.route("GET /api/v1/addresses/{id}/validate/") { request ->
            val id = request.params["id"]!!
            when {
                book.street(id) == null -> Response(404, ShopState.error("no such address"))
                book.served(id) -> ok(buildJsonObject { })
                else -> Response(400, ShopState.error("We don't deliver to this address yet"))
            }
        }
        // The slot picker's sheets: their pages of blocks.
        listOf("slot-picker-onboarding", "how-to-order").forEach { page ->
            server.route("GET /api/v1/app-components/$page/") {
                ok(state.catalogue["delivery"]!!.jsonObject["slotPages"]!!.jsonObject[page])
            }
        }
        // Next week's slots (from today) and each user's one reservation of them.
        server.route("GET /api/v1/slot-reservations/get-slot-reservation-options/") { request ->
            if (user(request) == null) return@route unauthorized
            ok(buildJsonObject {
                put("title", "Reserve a slot next week")
                put("options", JsonArray(book.nextWeekSlots().map { slot ->
                    buildJsonObject { put("id", slot.id); put("title", slot.title); put("is_available", true) }
                }))
            })
        }
        server.route("POST /api/v1/slot-reservations/reserve-delivery-slot/{id}/") { request ->
            val user = user(request) ?: return@route unauthorized
            val slot = book.nextWeekSlots().firstOrNull { it.id == request.params["id"] } ?: return@route Response(404, ShopState.error("no such slot"))
            if (slot.taken) return@route Response(409, ShopState.error("This slot is taken"))
            book.reservations[user] = slot.id
            ok(buildJsonObject { put("message", "Reserved: " + slot.title) })
        }
        server.route("POST /api/v1/slot-reservations/cancel/") { request ->
            val user = user(request) ?: return@route unauthorized
            // Without a slot reserved, the next recurring delivery is skipped.
            if (book.reservations.remove(user) != null) ok(buildJsonObject { put("message", "Your reservation is cancelled") })
            else if (user in book.recurring && book.skipped.add(user)) ok(buildJsonObject { put("message", "Your next delivery is skipped") })
            else Response(400, ShopState.error("No reservation to cancel"))
        }
        // The recurring delivery: the weekdays' slots for a served address, one preference per user.
        server.route("GET /api/v1/slot-reservations/get-recurring-slot-reservation-preference/") { request ->
            val user = user(request) ?: return@route unauthorized
            ok(book.recurring[user] ?: buildJsonObject {
                put("user_delivery_address_id", book.byUser[user]?.firstOrNull { it.isPrimary }?.id)
            })
        }
        server.route("GET /api/v1/slot-reservations/get-available-slots-for-recurring-reservation/") { request ->
            val user = user(request) ?: return@route unauthorized
            val saved = book.byUser[user]?.firstOrNull { it.id == request.query["user-delivery-address-id"] }
                ?: return@route Response(404, ShopState.error("no such address"))
            ok(if (book.served(saved.addressId)) book.recurringSlots() else JsonArray(emptyList()))
        }
        server.route("POST /api/v1/slot-reservations/recurring-preference/") { request ->
            val user = user(request) ?: return@route unauthorized
            val body = request.body!!.jsonObject
            val saved = book.byUser[user]?.firstOrNull { it.id == body.str("user_delivery_address_id") }
                ?: return@route Response(400, ShopState.error("no such address"))
            val day = book.recurringSlots().map { it.jsonObject }.firstOrNull { it.str("weekday") == body.str("weekday") }
            val slot = day?.get("slots")?.jsonArray?.map { it.jsonObject }?.firstOrNull { it.str("id") == body.str("slot_id") }
            if (slot == null || slot.str("full") == "true") return@route Response(409, ShopState.error("This slot can't be reserved"))
            book.recurring[user] = body
            book.skipped.remove(user)
            ok(buildJsonObject {
                put("lines", JsonArray(listOf("Address" to book.json(saved).str("address_display"), "Day" to day.str("name"), "Time" to slot.str("title"))
                    .map { (label, text) -> buildJsonObject { put("label", label); put("text", text) } }))
                put("disclaimer", "Your first delivery comes next ${day.str("name")}.")
            })
        }
        server.route("DELETE /api/v1/slot-reservations/recurring-preference/") { request ->
            val user = user(request) ?: return@route unauthorized
            book.skipped.remove(user)
            if (book.recurring.remove(user) == null) Response(400, ShopState.error("No recurring delivery")) else ok(null)
        }
        state.homeBlocks = { session -> listOfNotNull(state.user(session)?.str("id")?.let { book.recurringCard(it) }) }
        return book
    }
}
