/*
 * Runs each account journey from the app's start against the shop server. Journeys include login,
 * session refresh, logout, contact details, preferences, password reset and sign-up. Most tests
 * sign in on the server and save the tokens before launch(), then drive the screens through the UI
 * driver. The helpers open screens either by tapping, or by emitting navigation events on the
 * app's event flow. Outcomes are checked three ways: on screen, in the server's request log and
 * state, and in the saved tokens.
 */
package no.norsatix.tienda.feature.login

import com.belretec.messenger.support.TokenManager
import com.ramcosta.composedestinations.spec.Direction
import androidx.compose.ui.semantics.SemanticsProperties
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import com.ramcosta.composedestinations.generated.destinations.SignUpDestination
import no.norsatix.tienda.api.model.user.TokenDto
import no.norsatix.tienda.app.navigation.model.LeadsSignUp
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.str
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The account's jobs from the app's start against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1200dp")
class AccountTest : StartedApp() {

    /**
     * Resolved from Koin on each access rather than once, and cast to the stored manager to reach
     * its save and read calls.
     */
    private val tokens get() = get<TokenManager>(TokenManager::class.java) as StoredTokenManager

    init {
        // The sign-up tests look at the screens a new user lands on, not the onboarding sheet over them.
        server.perks.onboardNewUsers = false
    }

    /**
     * Counts log entries that begin with the given method and path.
     */
    private fun requests(path: String) = server.log.count { it.startsWith(path) }

    /** Signs Ana in as a login would, before the app starts; returns her session token. */
    private fun signIn(): String {
        // The !! makes the test fail at once if the server refuses the login.
        val pair = server.accounts.login("ana@shop.test", "secret")!!
        tokens.saveTokens(TokenDto(pair.str("token")!!, pair.str("refresh_token")!!))
        return pair.str("token")!!
    }

    /**
     * Navigates by emitting a Navigate event, skipping the taps. emit suspends, hence runBlocking.
     */
    private fun UiDriver.open(route: String) = runBlocking {
        get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(Direction(route))))
    }

    /** Signs Ana in, starts the app and opens her contact details from the account tab. */
    private fun contactDetails(): UiDriver {
        signIn()
        // Only the taps are made here. The caller waits for the screen it needs.
        return launch().also { ui ->
            ui.waitFor("(Ana)")
            ui.click("Ana")
            ui.waitFor("Contact details")
            ui.click("Contact details")
        }
    }

    /**
     * Goes from the bottom bar's Sign in to the login form and returns once the form is shown.
     */
    private fun loginScreen(): UiDriver = launch().also { ui ->
        ui.waitFor("(Sign in)")
        ui.click("Sign in")
        ui.waitFor("Log in")
        ui.click("Log in")
        ui.waitFor("Welcome back")
    }

    @Test
    fun `login - a wrong password is told at the field, the right one signs in and the account tab shows the name`() {
        val ui = loginScreen()
        ui.type("Email", "ana@shop.test")
        ui.type("Password", "wrong")
        ui.click("Log in")
        assertTrue(ui.dump(), "Wrong password" in ui.waitFor("Wrong password"))
        // A refused login saves no token.
        assertNull(tokens.token)
        ui.type("Password", "secret")
        ui.click("Log in")
        val screen = ui.waitFor("(Ana)")
        // The account tab now shows the name, and the login form is gone.
        assertTrue(screen, "(Ana) <click>" in screen && "Hi, Ana" in screen && "Welcome back" !in screen)
        assertNotNull(tokens.token)
    }

    @Test
    fun `saved credentials - with none saved the form stays, and after login the password is offered once and not saved`() {
        val ui = loginScreen()
        // The idle lets any saved-credential lookup finish before the form is read.
        ui.idle(1000)
        // the sign-in stand-in has no saved credential: no message, the form is there to fill
        val form = ui.dump()
        assertTrue(form, "Email" in form && "Saved sign-in is not available" !in form)
        ui.type("Email", "ana@shop.test")
        ui.type("Password", "secret")
        ui.click("Log in")
        // the save offer reports not saved, which closes the screen, once
        val screen = ui.waitFor("Hi, Ana")
        ui.idle(1000)
        assertTrue(screen, "Welcome back" !in ui.dump())
        // Exactly one login request is made, so the save offer did not trigger a second sign-in.
        assertEquals(1, requests("POST /api/v1/user/login/"))
    }

    @Test
    fun `session - an expired token is refreshed once and the request retried`() {
        val token = signIn()
        // The saved token is expired on the server, so the first signed-in request gets a 401.
        server.accounts.expire(token)
        val ui = launch()
        ui.waitFor("(Ana)")
        ui.click("Ana")
        val screen = ui.waitFor("Hi, Ana")
        assertTrue(screen, "Contact details" in screen)
        assertEquals(1, requests("POST /api/v1/user/token/refresh/"))
        // A new, non-null token replaced the expired one.
        assertTrue(tokens.token != token && tokens.token != null)
    }

    @Test
    fun `session - a refused refresh logs the user out`() {
        val token = signIn()
        server.accounts.expire(token)
        // With no refresh tokens left, the server refuses the refresh.
        server.accounts.refreshTokens.clear()
        val ui = launch()
        ui.waitFor("(Ana)")
        ui.click("Ana")
        val screen = ui.waitFor("(Sign in)")
        assertTrue(screen, "(Sign in) <click>" in screen)
        assertNull(tokens.token)
        // The refused refresh is tried only once before the logout.
        assertEquals(1, requests("POST /api/v1/user/token/refresh/"))
    }

    @Test
    fun `profile hub - the server's blocks with logout and version rows and Debug for a tester, a failed load is retried`() {
        // The ola account is the tester whose hub has the Debug row.
        val pair = server.accounts.login("ola@shop.test", "tester")!!
        tokens.saveTokens(TokenDto(pair.str("token")!!, pair.str("refresh_token")!!))
        val ui = launch()
        ui.waitFor("(Ola)")
        // The server goes down after start, so it is the tab's own load that fails.
        server.stop()
        ui.click("Ola")
        assertTrue(ui.dump(), "Try again" in ui.waitFor("Try again"))
        restartServer()
        ui.click("Try again")
        val screen = ui.waitFor("Hi, Ola")
        for (row in listOf("Debug", "Settings", "Contact details", "Customer service", "Log out", "5.9.1")) assertTrue(screen, row in screen)
    }

    @Test
    fun `logout - cancel keeps the session, confirm logs out, clears the tokens and restarts logged out`() {
        signIn()
        val ui = launch()
        ui.waitFor("(Ana)")
        ui.click("Ana")
        ui.waitFor("Log out")
        ui.click("Log out")
        ui.waitFor("Cancel")
        ui.click("Cancel")
        ui.idle(1000)
        // Cancel sends no logout and keeps the token.
        assertEquals(0, requests("POST /api/v1/user/logout/"))
        assertNotNull(tokens.token)
        ui.click("Log out")
        ui.waitFor("Cancel")
        ui.click("Log out")
        val screen = ui.waitFor("(Sign in)")
        assertTrue(screen, "(Sign in) <click>" in screen)
        assertEquals(1, requests("POST /api/v1/user/logout/"))
        assertNull(tokens.token)
        // The server has ended every session.
        assertTrue(server.state.sessions.isEmpty())
        // The logout restarts the app. The next started activity shows which class it launches.
        val restart = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("no.norsatix.tienda.app.MainActivity", restart?.component?.className)
    }

    @Test
    fun `account details - a refused phone is told at its field, a saved name reaches the server and the tab`() {
        val ui = contactDetails()
        ui.waitFor("Mobile number")
        ui.type("Mobile number", "12ab")
        ui.click("Save")
        assertTrue(ui.dump(), "Enter a phone number" in ui.waitFor("Enter a phone number"))
        ui.type("Mobile number", "+4791111111")
        ui.type("First name", "Anna")
        ui.click("Save")
        ui.waitFor("(Anna)")
        assertEquals("Anna", server.state.users.first().str("firstName"))
        assertEquals("+4791111111", server.state.users.first().str("mobile"))
    }

    @Test
    fun `account details - an unconfirmed email's link is sent again on each tap, the spinner staying until the shop answers`() {
        // JsonObject cannot be changed in place, so the user is replaced by a copy with the flag
        // set to false.
        server.state.users[0] = JsonObject(server.state.users[0] + ("isEmailVerified" to JsonPrimitive(false)))
        val ui = contactDetails()
        ui.waitFor("Send the link again")
        // The spinner counts as showing when any node carries progress-bar range info.
        val spinning = { ui.nodes().any { SemanticsProperties.ProgressBarRangeInfo in it.config } }
        ui.click("Send the link again")
        // The first mail is sent and its spinner is gone before the second tap.
        ui.waitFor { server.accounts.mailsSent.size == 1 && !spinning() }
        // The second tap and the spinner check run while the test holds the monitor on
        // server.state. The second mail is waited for only after the block releases it.
        synchronized(server.state) {
            ui.click("Send the link again")
            ui.idle(1000)
            assertTrue(ui.dump(), spinning())
        }
        // Once the shop answers, the second mail is sent and the spinner stops.
        ui.waitFor { server.accounts.mailsSent.size == 2 && !spinning() }
        assertFalse(spinning())
    }

    @Test
    fun `preferences - the toggles load and each toggle sends the whole selection, which persists`() {
        signIn()
        val ui = launch()
        ui.waitFor("(Ana)")
        ui.open("account_preferences_screen")
        ui.waitFor("Text messages")
        ui.click("Text messages")
        // Each tap is waited on by its own count of PUT requests, so the two selections are
        // checked one at a time.
        ui.waitFor { requests("PUT /api/v1/user/preferences/") == 1 }
        // The whole selection is sent, not the changed toggle alone. Turning Text messages on
        // gives newsletter, sms and recipes.
        assertEquals(setOf("newsletter", "sms", "recipes"), server.accounts.preferences["u1"])
        ui.click("Newsletter")
        ui.waitFor { requests("PUT /api/v1/user/preferences/") == 2 }
        // Turning Newsletter off leaves sms and recipes, which shows the earlier change was kept.
        assertEquals(setOf("sms", "recipes"), server.accounts.preferences["u1"])
        // No error screen appeared along the way.
        assertFalse(ui.dump(), "Try again" in ui.dump())
    }

    @Test
    fun `password reset - forgot password mails a link to the address`() {
        // Opened straight from its deep link, with no sign-in.
        val ui = launch("/forgot-password")
        ui.waitFor("Send link")
        ui.type("Email", "ana@shop.test")
        ui.click("Send link")
        assertTrue(ui.dump(), "Check your email" in ui.waitFor("Check your email"))
        assertEquals(listOf("ana@shop.test"), server.accounts.mailsSent)
        // One reset token was created for the mailed link.
        assertEquals(1, server.accounts.resetTokens.size)
    }

    @Test
    fun `password reset - the link's new password is refused when short, then set and good for login`() {
        server.accounts.requestReset("ana@shop.test")
        // single() fails the test unless there is exactly one token.
        val token = server.accounts.resetTokens.keys.single()
        val ui = launch("/reset-password/u1/$token")
        ui.waitFor("New password")
        ui.type("New password", "abc")
        ui.click("Save password")
        // The short password is refused on the screen.
        assertTrue(ui.dump(), "Use at least 6 characters" in ui.waitFor("Use at least 6 characters"))
        ui.type("New password", "better-secret")
        ui.click("Save password")
        assertTrue(ui.dump(), "Your password is changed" in ui.waitFor("Your password is changed"))
        // The new password works for a fresh login on the server.
        assertNotNull(server.accounts.login("ana@shop.test", "better-secret"))
    }

    @Test
    fun `password reset - an expired link says so`() {
        server.accounts.requestReset("ana@shop.test")
        val token = server.accounts.resetTokens.keys.single()
        // The entry keeps u1, and its Long is set to 0L, which is what this test relies on to make
        // the link expired.
        server.accounts.resetTokens[token] = "u1" to 0L
        val ui = launch("/reset-password/u1/$token")
        assertTrue(ui.dump(), "This link has expired" in ui.waitFor("This link has expired"))
        // The form for a new password is not shown.
        assertFalse(ui.dump(), "New password" in ui.dump())
    }

    /** Fills the sign-up steps after the name step: birth date, a searched and picked address, then to the password. */
    private fun UiDriver.fillSignUpSteps() {
        // Each step waits for the next step's field before typing, since tapping Next does not
        // wait for the new step to appear.
        click("Next")
        waitFor("Birth date (yyyy-mm-dd)")
        type("Birth date (yyyy-mm-dd)", "1985-02-03")
        click("Next")
        waitFor("Your address")
        type("Your address", "storgata")
        // The address is picked from the search results, so the query must return this row first.
        waitFor("Storgata 12, 0155 OSLO")
        click("Storgata 12, 0155 OSLO")
        click("Next")
        waitFor("Create my account")
    }

    @Test
    fun `sign-up - name, birth, address and password steps sign in, an empty password is a step error`() {
        val ui = launch()
        ui.waitFor("(Sign in)")
        ui.click("Sign in")
        ui.waitFor("Create account")
        ui.click("Create account")
        ui.waitFor("First name")
        ui.type("First name", "Kari")
        ui.type("Last name", "Lie")
        ui.type("Email", "kari@shop.test")
        ui.fillSignUpSteps()
        ui.click("Create my account")
        // An empty password is caught on the step itself and is never sent.
        assertTrue(ui.dump(), "Fill in this field" in ui.waitFor("Fill in this field"))
        // No register request is made before the password is filled in.
        assertEquals(0, requests("POST /api/v1/user/register/"))
        ui.type("Password", "kari-secret")
        ui.click("Create my account")
        val screen = ui.waitFor("(Kari)")
        assertTrue(screen, "(Kari) <click>" in screen && "Hi, Kari" in screen)
        assertNotNull(tokens.token)
        // The birth date typed in the second step reaches the newly created user.
        assertEquals("1985-02-03", server.state.users.last().str("birthDate"))
    }

    @Test
    fun `sign-up - a lead's link prefills name and email and its code goes with the sign-up`() {
        val ui = launch()
        ui.waitFor("(Sign in)")
        // The route is built from the generated destination with the lead's fields as arguments.
        ui.open(SignUpDestination(LeadsSignUp(firstName = "Kari", email = "kari@shop.test", signupCode = "WELCOME")).route)
        val form = ui.waitFor("[Kari]")
        // Name and email are already filled in from the lead.
        assertTrue(form, "[Kari]" in form && "[kari@shop.test]" in form)
        ui.type("Last name", "Lie")
        ui.fillSignUpSteps()
        ui.type("Password", "kari-secret")
        ui.click("Create my account")
        ui.waitFor("(Kari)")
        // The lead's code is stored with the new user.
        assertEquals("WELCOME", server.state.users.last().str("signupCode"))
    }
}
