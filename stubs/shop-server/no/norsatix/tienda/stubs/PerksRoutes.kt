// Part of the stand-in shop server (not the real server): the signed-in user's perks, referral,
// bottle deposits, payment cards and notification settings, from the data file's `perks` settings,
// the user's delivered orders (OrderBook) and what the requests changed.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class PerksBook(private val state: ShopState, private val orders: OrderBook) {

    private val settings: JsonObject = state.catalogue["perks"]!!.jsonObject

    /** The perks page of [user]: a stamp per delivered order, the rewards stamped, the user's coupons. */
    fun perks(user: String): JsonObject {
        val card = settings["stampCard"]!!.jsonObject
        val size = card["size"]!!.jsonPrimitive.int
        val rewards = card["rewards"]!!.jsonObject
        val stamps = orders.orders.count { it.owner == user && it.status == "delivered" }.coerceAtMost(size)
        val reached = (1..stamps).mapNotNull { rewards[it.toString()]?.jsonObject }
        val lastReward = rewards[stamps.toString()]?.jsonObject
        fun perk(type: String, reward: JsonObject) = buildJsonObject {
            put("type", type)
            put("description", reward.str("description"))
            put("conditions", reward.str("conditions"))
            put("applied", false)
            put("claimable_code", JsonNull)
        }
        return buildJsonObject {
            put("top_perks", JsonArray(reached.filter { it.str("type") == "discount" }.map { perk("monetary_coupon", it) }))
            put("coupons", JsonArray(userList("coupons", user)))
            put("delivery_coupons", JsonArray(emptyList()))
            put("active_delivery_fee_exemption", reached.lastOrNull { it.str("type") == "delivery" }?.let { perk("delivery_fee_exemption", it) } ?: JsonNull)
            put("displayed_stamp_card", if (stamps == 0) JsonNull else buildJsonObject {
                put("description", card.str("description"))
                put("conditions", card.str("conditions"))
                put("days_left", if (lastReward != null) card["rewardValidDays"]!! else JsonNull)
                put("slots", buildJsonArray {
                    for (slot in 1..size) add(buildJsonObject {
                        put("has_stamp", slot <= stamps)
                        put("reward", rewards[slot.toString()]?.jsonObject?.str("label"))
                    })
                })
            })
        }
    }

    /** [user]'s referral: the offer, a code made from the user's name and id, its sign-up link, the sign-ups with it. */
    fun referral(user: JsonObject): JsonObject {
        val settings = settings["referral"]!!.jsonObject
        val code = (user.str("firstName")!! + user.str("id")!!.drop(1)).uppercase()
        return buildJsonObject {
            put("title", settings.str("title"))
            put("description", settings.str("description"))
            put("code", code)
            put("link", settings.str("link") + code)
            put("referred_count", state.users.count { it.str("signupCode") == code })
        }
    }

    /** Card id -> the name its user gave it. */
    val cardNames = HashMap<String, String>()

    /** [user]'s saved cards, expired by their expiry date, with the names given. */
    fun cards(user: String): JsonArray = JsonArray(userList("cards", user).map { card ->
        JsonObject(card + mapOf(
            "is_expired" to kotlinx.serialization.json.JsonPrimitive(card.str("expiry_date")?.let { java.time.LocalDate.parse(it).isBefore(java.time.LocalDate.now()) } ?: false),
            "name" to (cardNames[card.str("id")]?.let(::JsonPrimitive) ?: card["name"] ?: JsonNull),
        ))
    })

    /** Names [user]'s card [id]; false for a card that is not the user's. */
    fun renameCard(user: String, id: String, name: String): Boolean {
        require(name.isNotBlank()) { "Enter a name" }
        if (userList("cards", user).none { it.str("id") == id }) return false
        cardNames[id] = name.trim()
        return true
    }

    /** Receipt id -> what became of it (used, donated); the rest are available. */
    val depositStatus = HashMap<String, String>()

    /** [user]'s bottle deposit receipts, with what became of each. */
    fun deposits(user: String): JsonObject = buildJsonObject {
        put("deposits", JsonArray(userList("deposits", user).map { JsonObject(it + ("status" to JsonPrimitive(depositStatus[it.str("id")] ?: "available"))) }))
    }

    /** Uses ([action] `use`) or donates one of [user]'s available receipts. */
    fun actOnDeposit(user: String, id: String, action: String): Boolean {
        require(action == "use" || action == "donate") { "unknown action" }
        if (userList("deposits", user).none { it.str("id") == id }) return false
        require(depositStatus[id] == null) { "This receipt is already " + depositStatus[id] }
        depositStatus[id] = if (action == "use") "used" else "donated"
        return true
    }

    /** User -> the notification toggles and pick-up slot changed from the defaults. */
    val notificationChoices = HashMap<String, MutableMap<String, kotlinx.serialization.json.JsonElement>>()

    /** [user]'s notification settings: the kinds with the user's choice or the default, and the pick-up slot. */
    fun notifications(user: String): JsonObject {
        val defaults = settings["notifications"]!!.jsonObject
        val chosen = notificationChoices[user].orEmpty()
        val pickUp = defaults["pickUp"]!!.jsonObject
        return buildJsonObject {
            put("settings", JsonArray(defaults["kinds"]!!.jsonArray.map { kind ->
                val key = kind.jsonObject.str("key")!!
                JsonObject(kind.jsonObject - "default" + ("enabled" to (chosen[key] ?: kind.jsonObject["default"]!!)))
            }))
            put("pick_up_slot", JsonObject(pickUp - "default" + ("selected" to (chosen[PICK_UP] ?: pickUp["default"]!!))))
        }
    }

    /** Applies a change (toggles by key, a pick-up slot id); an unknown key or slot refuses it whole. */
    fun setNotifications(user: String, body: JsonObject) {
        val defaults = settings["notifications"]!!.jsonObject
        val keys = defaults["kinds"]!!.jsonArray.map { it.jsonObject.str("key") }
        val toggles = body["settings"]?.jsonObject.orEmpty()
        require(toggles.keys.all { it in keys }) { "unknown notification" }
        val slot = body.str("pick_up_slot")
        require(slot == null || defaults["pickUp"]!!.jsonObject["options"]!!.jsonArray.any { it.jsonObject.str("id") == slot }) { "unknown slot" }
        val chosen = notificationChoices.getOrPut(user) { HashMap() }
        toggles.forEach { (key, value) -> chosen[key] = value }
        slot?.let { chosen[PICK_UP] = JsonPrimitive(it) }
    }

    /** User -> the interactions (onboardings) the user has seen. */
    val interactions = HashMap<String, MutableSet<String>>()

    /**
     * Whether new users are onboarded: on unless a test turns it off or the run's page settings hold
     * `new_user_onboarding=false`.
     */
    var onboardNewUsers = true

    /** The onboarding of a user who signed up here and has not seen it yet, while new users are onboarded. */
    fun onboarding(session: String): Map<String, kotlinx.serialization.json.JsonElement> {
        if (!onboardNewUsers || state.pageSettings["new_user_onboarding"]?.toString() == "false") return emptyMap()
        val user = state.user(session)?.takeIf { "signupCode" in it } ?: return emptyMap()
        val onboarding = settings["onboarding"]!!.jsonObject
        return if (onboarding.str("key") in interactions[user.str("id")].orEmpty()) emptyMap() else mapOf("onboarding" to onboarding)
    }

    /** A link to one of these pages (the `links` of the settings: first path segment to page type). */
    fun resolve(url: String): JsonObject? =
        settings["links"]!!.jsonObject.str(java.net.URI(url).path.orEmpty().trim('/'))?.let { type -> buildJsonObject { put("type", type) } }

    private companion object {
        const val PICK_UP = "pick_up_slot"
    }

    private fun userList(key: String, user: String) = settings[key]?.jsonObject?.get(user)?.jsonArray?.map { it.jsonObject }.orEmpty()
}

object PerksRoutes {

    fun install(server: ShopServer): PerksBook {
        val state = server.state
        val book = PerksBook(state, server.orders)
        val unauthorized = Response(401, ShopState.error("not signed in"))

        // PerksApi
        server.route("GET /api/v1/perks/") { request ->
            state.sessions[request.session]?.let { ok(book.perks(it)) } ?: unauthorized
        }

        // ReferralsApi
        server.route("GET /api/v1/referrals/details/") { request ->
            state.user(request.session)?.let { ok(book.referral(it)) } ?: unauthorized
        }

        // PaymentsProfileApi: the cards, a card renamed.
        server.route("GET /api/v1/payment-cards/") { request ->
            state.sessions[request.session]?.let { ok(book.cards(it)) } ?: unauthorized
        }
        server.route("PATCH /api/v1/payment-cards/{id}/") { request ->
            val user = state.sessions[request.session] ?: return@route unauthorized
            val id = request.params["id"]!!
            if (book.renameCard(user, id, request.body!!.jsonObject.str("name").orEmpty())) ok(book.cards(user).first { it.jsonObject.str("id") == id })
            else Response(404, ShopState.error("no such card"))
        }

        // BottleDepositsApi: the receipts, one used or donated.
        server.route("GET /api/v1/bottle-deposits/") { request ->
            state.sessions[request.session]?.let { ok(book.deposits(it)) } ?: unauthorized
        }
        server.route("POST /api/v1/bottle-deposits/{id}/{action}/") { request ->
            val user = state.sessions[request.session] ?: return@route unauthorized
            if (book.actOnDeposit(user, request.params["id"]!!, request.params["action"]!!)) ok(book.deposits(user))
            else Response(404, ShopState.error("no such receipt"))
        }

        // PushApi: the notification settings, read and changed.
        server.route("GET /api/v1/notifications/settings/") { request ->
            state.sessions[request.session]?.let { ok(book.notifications(it)) } ?: unauthorized
        }
        server.route("PATCH /api/v1/notifications/settings/") { request ->
            val user = state.sessions[request.session] ?: return@route unauthorized
            book.setNotifications(user, request.body!!.jsonObject)
            ok(book.notifications(user))
        }

        // UserApi: an interaction seen (an onboarding closed or followed); the home page carries a new user's onboarding.
        server.route("POST /api/v1/user/interactions/{key}/") { request ->
            val user = state.sessions[request.session] ?: return@route unauthorized
            book.interactions.getOrPut(user) { HashSet() } += request.params["key"]!!
            ok(null)
        }
        state.pageExtras = book::onboarding
        return book
    }
}
