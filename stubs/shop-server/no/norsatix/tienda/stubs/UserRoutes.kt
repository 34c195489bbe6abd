// Part of the stand-in shop server (not the real server): the shopper's account as the app's UserApi
// and the profile page of ComponentsApi call it — login with the catalogue's users and passwords,
// session tokens that expire and are refreshed, logout, the user's details, the mail that confirms an
// address, preferences per user. Sessions and users are ShopState's.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The account state beside ShopState's sessions and users. */
class UserAccounts(private val state: ShopState) {

    /** How long a session token issued at login or refresh is accepted. */
    var tokenLifetimeMs = 15 * 60_000L

    /** Session token -> when it stops being accepted (tokens made elsewhere don't expire). */
    val expiresAt = HashMap<String, Long>()

    /** Refresh token -> the session token it renews. */
    val refreshTokens = HashMap<String, String>()

    /** User id -> ids of the preferences that are on (the catalogue's defaults until set). */
    val preferences = HashMap<String, Set<String>>()

    /** Addresses a confirmation mail was sent to. */
    val mailsSent = ArrayList<String>()

    /**
     * Signs up a new user from the sign-up body (snake case) and signs them in; the errors by field
     * when refused: names and a known address are needed, an email not taken, a password of 6 or more.
     */
    fun signUp(body: JsonObject): Pair<JsonObject?, Map<String, String>> {
        val errors = LinkedHashMap<String, String>()
        for (key in listOf("first_name", "last_name")) if (body.str(key).isNullOrBlank()) errors[key] = "Enter a name"
        val email = body.str("email").orEmpty()
        if (!email.contains('@')) errors["email"] = "Enter a valid email address"
        else if (state.users.any { it.str("email") == email }) errors["email"] = "An account with this email exists"
        if (state.list("addresses").none { it.str("id") == body.str("address_id") }) errors["address"] = "Pick your address"
        val password = body.str("password").orEmpty()
        if (password.length < 6) errors["password"] = "Use at least 6 characters"
        if (errors.isNotEmpty()) return null to errors
        state.users += buildJsonObject {
            put("id", "u" + (state.users.size + 1))
            put("firstName", body.str("first_name")); put("lastName", body.str("last_name")); put("email", email)
            put("password", password); put("mobile", null as String?); put("mobileExtra", null as String?)
            put("birthDate", body.str("birth_date")); put("isAlphaTester", false); put("isBetaTester", false)
            put("country", "NO"); put("isEmailVerified", false); put("signupCode", body.str("signup_code"))
        }
        return login(email, password) to emptyMap()
    }

    /** Password reset token -> (user id, when it stops being accepted). */
    val resetTokens = HashMap<String, Pair<String, Long>>()

    private var issued = 0

    /** Mails a reset link to a known address (an unknown one is not told apart). */
    fun requestReset(email: String) {
        val user = state.users.firstOrNull { it.str("email") == email } ?: return
        resetTokens["reset-" + (++issued)] = user.str("id")!! to System.currentTimeMillis() + tokenLifetimeMs
        mailsSent += email
    }

    /** The user a reset link is for, while its token is accepted. */
    fun resetUser(uid: String, token: String): String? =
        resetTokens[token]?.takeIf { it.first == uid && it.second > System.currentTimeMillis() }?.first

    /** Sets the new password of the link's user and spends the token; the errors by field when refused. */
    fun confirmReset(uid: String, token: String, password: String): Map<String, String> {
        val userId = resetUser(uid, token) ?: return mapOf("token" to "expired")
        if (password.length < 6) return mapOf("password" to "Use at least 6 characters")
        resetTokens.remove(token)
        val index = state.users.indexOfFirst { it.str("id") == userId }
        state.users[index] = JsonObject(state.users[index] + ("password" to JsonPrimitive(password)))
        return emptyMap()
    }

    /** The token pair for a matching email and password; null when none matches. */
    fun login(email: String, password: String): JsonObject? = state.signIn(email, password)?.let(::issue)

    /** A new session for the refresh token's user, its cart carried over; null for an unknown refresh token. */
    fun refresh(refreshToken: String): JsonObject? {
        val old = refreshTokens.remove(refreshToken) ?: return null
        val userId = state.sessions.remove(old) ?: return null
        expiresAt.remove(old)
        val token = "session-r" + (++issued) + "-" + userId
        state.sessions[token] = userId
        state.carts[token] = state.carts.remove(old) ?: LinkedHashMap()
        return issue(token)
    }

    fun logout(session: String) {
        state.sessions.remove(session)
        expiresAt.remove(session)
        refreshTokens.values.remove(session)
    }

    /** Whether the request carries a session token that has run out. */
    fun expired(request: Request) = (expiresAt[request.session] ?: Long.MAX_VALUE) <= System.currentTimeMillis()

    /** Lets the session's token run out now. */
    fun expire(session: String) {
        expiresAt[session] = 0
    }

    /**
     * Applies the changed fields of [body] to the session's user. Returns the errors by field (snake
     * case, as the app reads them) and changes nothing when there are any: names must not be blank,
     * an email needs an @ and, when it changes, the current password; phone numbers are digits with an
     * optional leading +; a birth date is yyyy-MM-dd. A changed email is not confirmed yet.
     */
    fun update(session: String, body: JsonObject): Map<String, String> {
        val user = state.user(session) ?: return mapOf("email" to "not signed in")
        val errors = LinkedHashMap<String, String>()
        val changed = LinkedHashMap<String, kotlinx.serialization.json.JsonElement>()
        for (key in listOf("firstName", "lastName", "email", "mobile", "mobileExtra", "birthDate")) {
            val value = body.str(key)
            if (!body.containsKey(key) || value == user.str(key)) continue
            val error = when (key) {
                "firstName", "lastName" -> "Enter a name".takeIf { value.isNullOrBlank() }
                "email" -> when {
                    value == null || !value.contains('@') -> "Enter a valid email address"
                    body.str("password") != user.str("password") -> null.also { errors["password"] = "Wrong password" }
                    else -> null
                }
                "mobile", "mobileExtra" -> "Enter a phone number".takeUnless { value.isNullOrEmpty() || Regex("\\+?[0-9 ]{4,15}").matches(value) }
                else -> "Enter a date".takeUnless { value != null && Regex("\\d{4}-\\d{2}-\\d{2}").matches(value) }
            }
            if (error != null) errors[SNAKE[key] ?: key] = error else changed[key] = body[key]!!
        }
        if (errors.isNotEmpty()) return errors
        if ("email" in changed) changed["isEmailVerified"] = JsonPrimitive(false)
        val index = state.users.indexOf(user)
        state.users[index] = JsonObject(user + changed)
        return emptyMap()
    }

    /** The catalogue's preferences, each on or off for the session's user ([preview]: all off). */
    fun preferencesJson(session: String, preview: Boolean): JsonObject {
        val selected = if (preview) emptySet() else selected(session)
        return buildJsonObject {
            put("preferences", JsonArray(state.list("preferences").map { p ->
                buildJsonObject {
                    put("id", p.str("id"))
                    put("title", p.str("title"))
                    put("description", p.str("description"))
                    put("is_selected", p.str("id") in selected)
                }
            }))
        }
    }

    /** Turns on exactly the known preferences of [ids] for the session's user. */
    fun setPreferences(session: String, ids: List<String>) {
        val known = state.list("preferences").map { it.str("id")!! }
        preferences[state.sessions[session]!!] = ids.filter { it in known }.toSet()
    }

    private fun selected(session: String): Set<String> {
        val userId = state.sessions[session] ?: return emptySet()
        return preferences[userId] ?: state.list("preferences").filter { it.str("default") == "true" }.map { it.str("id")!! }.toSet()
    }

    private fun issue(token: String): JsonObject {
        val refresh = "refresh-" + (++issued) + "-" + token
        refreshTokens[refresh] = token
        expiresAt[token] = System.currentTimeMillis() + tokenLifetimeMs
        return buildJsonObject {
            put("token", token)
            put("refresh_token", refresh)
            put("expires_in", tokenLifetimeMs / 1000)
        }
    }

    private companion object {
        val SNAKE = mapOf("firstName" to "first_name", "lastName" to "last_name", "mobileExtra" to "mobile_extra", "birthDate" to "birth_date")
    }
}

object UserRoutes {

    fun install(server: ShopServer): UserAccounts {
        val state = server.state
        val accounts = UserAccounts(state)
        val unauthorized = Response(401, ShopState.error("token expired"))

        // Login: the token pair, or the field that is wrong.
        server.route("POST /api/v1/user/login/") { request ->
            val body = request.body!!.jsonObject
            accounts.login(body.str("email").orEmpty(), body.str("password").orEmpty())?.let { ok(it) }
                ?: Response(400, buildJsonObject {
                    if (state.users.none { it.str("email") == body.str("email") }) put("email", "No account with this email")
                    else put("password", "Wrong password")
                })
        }
        server.route("POST /api/v1/user/token/refresh/") { request ->
            accounts.refresh(request.body!!.jsonObject.str("refresh_token").orEmpty())?.let { ok(it) } ?: unauthorized
        }
        server.route("POST /api/v1/user/logout/") { request ->
            accounts.logout(request.session)
            ok(null)
        }

        // The signed-in user's details: read, changed field by field (the errors by field when refused).
        server.route("GET /api/v1/user/") { request ->
            if (accounts.expired(request)) unauthorized
            else state.user(request.session)?.let { ok(JsonObject(it - "password")) } ?: unauthorized
        }
        server.route("PATCH /api/v1/user/") { request ->
            if (accounts.expired(request)) return@route unauthorized
            val errors = accounts.update(request.session, request.body!!.jsonObject)
            if (errors.isEmpty()) ok(JsonObject(state.user(request.session)!! - "password"))
            else Response(400, JsonObject(errors.mapValues { JsonPrimitive(it.value) }))
        }
        server.route("POST /api/v1/user/email/resend/") { request ->
            val user = state.user(request.session) ?: return@route unauthorized
            accounts.mailsSent += user.str("email")!!
            ok(null)
        }

        // The preferences: each toggle sends the whole selection.
        server.route("GET /api/v1/user/preferences/") { request ->
            if (accounts.expired(request)) unauthorized
            else ok(accounts.preferencesJson(request.session, request.query["preview"] == "true"))
        }
        server.route("PUT /api/v1/user/preferences/") { request ->
            if (accounts.expired(request) || state.user(request.session) == null) return@route unauthorized
            accounts.setPreferences(request.session, request.body!!.jsonObject["selected_ids"]!!.jsonArray.map { it.jsonPrimitive.content })
            ok(accounts.preferencesJson(request.session, preview = false))
        }

        // Sign-up, and the address search its address step uses (the catalogue's "addresses").
        server.route("POST /api/v1/user/register/") { request ->
            val (tokens, errors) = accounts.signUp(request.body!!.jsonObject)
            tokens?.let { ok(it) } ?: Response(400, JsonObject(errors.mapValues { JsonPrimitive(it.value) }))
        }
        server.route("GET /api/v1/addresses/search/") { request ->
            val q = request.query["q"].orEmpty().lowercase()
            ok(JsonArray(state.list("addresses").filter { q.isNotBlank() && q in it.str("street")!!.lowercase() }.map { a ->
                buildJsonObject {
                    put("address_id", a.str("id")); put("address_display", a.str("street"))
                    put("zip_code_and_place", a.str("zip")); put("is_valid", true)
                }
            }))
        }

        // Password reset: a link mailed to the address, the link's token checked, the new password set with it.
        server.route("POST /api/v1/user/password-reset/") { request ->
            accounts.requestReset(request.body!!.jsonObject.str("email").orEmpty())
            ok(null)
        }
        server.route("GET /api/v1/user/password-reset/{uid}/{token}/") { request ->
            if (accounts.resetUser(request.params["uid"]!!, request.params["token"]!!) != null) ok(null) else Response(410, ShopState.error("expired"))
        }
        server.route("POST /api/v1/user/password-reset/confirm/") { request ->
            val body = request.body!!.jsonObject
            val errors = accounts.confirmReset(body.str("uid").orEmpty(), body.str("token").orEmpty(), body.str("password").orEmpty())
            when {
                errors.isEmpty() -> ok(null)
                "token" in errors -> Response(410, ShopState.error("expired"))
                else -> Response(400, JsonObject(errors.mapValues { JsonPrimitive(it.value) }))
            }
        }

        // The profile tab: the signed-out or signed-in page of "profilePages", titled with the user's name.
        server.route("GET /api/v1/app-components/profile/") { request ->
            if (accounts.expired(request)) return@route unauthorized
            val user = state.user(request.session)
            val page = state.catalogue["profilePages"]!!.jsonObject[if (user == null) "signedOut" else "signedIn"]!!.jsonObject
            ok(JsonObject(page + ("title" to JsonPrimitive(user?.let { "Hi, " + it.str("firstName") } ?: page.str("title")))))
        }
        return accounts
    }
}
