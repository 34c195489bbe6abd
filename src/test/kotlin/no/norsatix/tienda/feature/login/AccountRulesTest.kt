/*
 * Tests the account rules below the screens, and where needed through them. HttpAuthenticator is
 * driven directly with a counting TokenManager and hand-built 401 responses. Error JSON is decoded
 * with the app's serializer and mapped to fields. The last two tests sign in on the server, save
 * the tokens before launch, and check the server log for which requests went out.
 */
package no.norsatix.tienda.feature.login

import com.belretec.messenger.support.TokenManager
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.api.model.user.TokenDto
import no.norsatix.tienda.api.model.user.UserErrorDto
import no.norsatix.tienda.api.util.HttpAuthenticator
import no.norsatix.tienda.app.navigation.Serialization
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.core.ui.RefreshFrontPageValue
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.mapper.toErrorMap
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.feature.authentication.model.AuthInput
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.str
import no.norsatix.tienda.testing.StartedApp
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules the account's jobs rest on: token refresh, field errors, saving only changes, one logout per request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1200dp")
class AccountRulesTest : StartedApp() {

    /**
     * A TokenManager that counts refreshes. Each refresh hands out the given fresh value, even
     * null, and makes it the current token.
     */
    private class Tokens(override var token: String?, private val fresh: String?) : TokenManager {
        var refreshes = 0
        override val sessionId: String? = null
        override fun refreshToken(): String? = fresh.also { refreshes++; token = it }
    }

    /**
     * Builds a 401 whose request carries the given Authorization header. A non-null prior marks
     * the response as the answer to a retry.
     */
    private fun unauthorized(authorization: String?, prior: Response? = null): Response = Response.Builder()
        .request(Request.Builder().url("http://localhost/api/v1/user/").apply { authorization?.let { header("Authorization", it) } }.build())
        .protocol(Protocol.HTTP_1_1).code(401).message("Unauthorized").priorResponse(prior).build()

    @Test
    fun `a 401 is answered by one refresh and a retry with the new token, a 401 to the retry is not refreshed again`() {
        val tokens = Tokens("old", "new")
        val authenticator = HttpAuthenticator(tokens)
        // The first 401 for the old token makes one refresh and a retry that carries the new
        // token.
        val retry = authenticator.authenticate(null, unauthorized("Bearer old"))!!
        assertEquals("Bearer new", retry.header("Authorization"))
        assertEquals(1, tokens.refreshes)
        // The 401 has a prior response, so it answers a retry. The authenticator gives up without
        // refreshing, and the count stays at 1.
        assertNull(authenticator.authenticate(null, unauthorized("Bearer new", prior = unauthorized("Bearer old"))))
        assertEquals(1, tokens.refreshes)
        // a request sent with the old token after another refreshed it is retried with the new one, no refresh
        assertEquals("Bearer new", authenticator.authenticate(null, unauthorized("Bearer old"))!!.header("Authorization"))
        assertEquals(1, tokens.refreshes)
        // a refused refresh gives up the request
        assertNull(HttpAuthenticator(Tokens("old", null)).authenticate(null, unauthorized("Bearer old")))
    }

    @Test
    fun `the server's field errors land on the fields they name`() {
        // Each field has its own one-letter message, so a field mapped to the wrong input would
        // show up as a mismatch.
        val body = """{"email":"e","first_name":"f","last_name":"l","birth_date":"b","password":"p","mobile":"m","mobile_extra":"x"}"""
        val errors = Serialization.instance().decodeFromString(UserErrorDto.serializer(), body).toErrorMap()
        assertEquals(
            mapOf(AuthInput.Email to "e", AuthInput.FirstName to "f", AuthInput.LastName to "l", AuthInput.BirthDate to "b",
                AuthInput.Password to "p", AuthInput.Phone to "m", AuthInput.PhoneExtra to "x"),
            errors,
        )
        // A DTO with no fields set maps to an empty map, not to entries with null messages.
        assertEquals(emptyMap<AuthInput, String>(), UserErrorDto().toErrorMap())
    }

    @Test
    fun `account details save only changes, a new email asks for the password, is refused without the right one and is confirmed by a mail sent again`() {
        // Tokens come from a real server login and are saved before launch, so the app starts
        // signed in.
        val pair = server.accounts.login("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveTokens(TokenDto(pair.str("token")!!, pair.str("refresh_token")!!))
        val ui = launch()
        ui.waitFor("(Ana)")
        ui.click("Ana")
        ui.waitFor("Contact details")
        ui.click("Contact details")
        ui.waitFor("Mobile number")
        ui.click("Save")
        ui.idle(1000)
        // Saving an unchanged form sends no PATCH at all.
        assertEquals(0, server.log.count { it.startsWith("PATCH /api/v1/user/") })
        // The password field stays hidden until the email differs from the saved one.
        assertTrue(ui.dump(), "Password" !in ui.dump())
        ui.type("Email", "ana@new.test")
        ui.waitFor("Password")
        ui.click("Save")
        assertTrue(ui.dump(), "Wrong password" in ui.waitFor("Wrong password"))
        ui.type("Password", "secret")
        ui.click("Save")
        ui.waitFor { server.state.users.first().str("email") == "ana@new.test" }
        // The stored user keeps the new address but marks it unverified.
        assertEquals("false", server.state.users.first().str("isEmailVerified"))
        // the unconfirmed address gets a callout whose button sends the mail again
        ui.waitFor("Send the link again")
        ui.click("Send the link again")
        ui.waitFor { server.accounts.mailsSent.isNotEmpty() }
        // The mail goes to the new address only.
        assertEquals(listOf("ana@new.test"), server.accounts.mailsSent)
    }

    @Test
    fun `a logout request logs out once, a later profile load shows the profile`() {
        val pair = server.accounts.login("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveTokens(TokenDto(pair.str("token")!!, pair.str("refresh_token")!!))
        val ui = launch()
        ui.waitFor("(Ana)")
        ui.click("Ana")
        ui.waitFor("Log out")
        ui.click("Log out")
        ui.waitFor("Cancel")
        // This second "Log out" is the dialog's confirm button, shown together with Cancel.
        ui.click("Log out")
        ui.waitFor("(Sign in)")
        // a reload of the profile (as after a web page) shows the signed-out profile, no second logout
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.NeedRefresh(RefreshFrontPageValue.FROM_WEBVIEW)) }
        val screen = ui.waitFor("My account")
        assertTrue(screen, "Log in" in screen)
        // The reload must not send the logout again.
        assertEquals(1, server.log.count { it.startsWith("POST /api/v1/user/logout/") })
        // the profile was fetched once at the start and once for the reload
        assertEquals(2, server.log.count { it.startsWith("GET /api/v1/app-components/profile/") })
    }
}
