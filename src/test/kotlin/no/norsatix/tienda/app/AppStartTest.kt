/*
 * Starts the app through Robolectric with OnlineTiendaApplication and drives its first screen with
 * StartedApp's launch, waitFor, click and dump. The tests check the tab titles and the cart badge,
 * the tab order when a feature flag is on, and the account tab of a signed-in user. They also
 * check the retry after an unreachable server and a route sent as an app event. State the start
 * should see, such as a feature flag, a stored token or a stopped server, is set before launch()
 * is called. Screen text is matched as dump lines such as "3 (Cart) <click>", where the title sits
 * in brackets.
 */
package no.norsatix.tienda.app

import no.norsatix.tienda.start.OnlineTiendaApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import no.norsatix.tienda.testing.StartedApp
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import com.ramcosta.composedestinations.spec.Direction
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import org.koin.java.KoinJavaComponent.get
import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app started as Android starts it (Application, then the launcher activity) against the stand-in shop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnlineTiendaApplication::class)
class AppStartTest : StartedApp() {

    @Test
    fun `start shows the five tabs and the badge counts the stand-in's cart`() {
        // Waiting for the Sign in tab means the tab bar has been drawn before any title is
        // checked. The assertion message is the whole dump, so a failure shows what was on screen.
        val screen = launch().waitFor("(Sign in)")
        for (tab in listOf("Home", "Products", "Cart", "Recipes", "Sign in")) assertTrue(screen, tab in screen)
        // the stand-in's cart holds 2 bananas and 1 milk
        assertTrue(screen, Regex("(?m)\\b3 \\(Cart\\) <click>$").containsMatchIn(screen))
    }

    @Test
    fun `the For You experiment puts For You in the tabs and moves the cart last`() {
        // The flag is put in the server's features before launch(), so the start that follows sees
        // it.
        server.state.features["for_you_tab"] = true
        val screen = launch().waitFor("(Cart)")
        // each tab is a clickable node described by its title
        val tabs = Regex("(?m)^(?:\\S+ )*\\((Home|For you|Products|Recipes|Cart)\\) <click>$").findAll(screen).map { it.groupValues[1] }.toList()
        // The regex keeps only these five titles, in the order their nodes appear in the dump. So
        // the comparison checks the order as well as the members, and the Sign in tab is not part
        // of the list.
        assertEquals(screen, listOf("Home", "For you", "Products", "Recipes", "Cart"), tabs)
    }

    @Test
    fun `a signed-in user's first name titles the account tab`() {
        // signIn returns a nullable token, and the !! fails the test here if none comes back. The
        // token is saved through the StoredTokenManager that Koin serves as TokenManager before
        // launch(), so this start runs signed in.
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val screen = launch().waitFor("(Ana)")
        // Both halves must hold: the first name is a clickable tab, and no Sign in title is left
        // anywhere on screen.
        assertTrue(screen, "(Ana) <click>" in screen && "Sign in" !in screen)
    }

    @Test
    fun `a failed start offers retry, which starts the app once the server is back`() {
        // The server is stopped before launch(), so the start's first requests fail and the error
        // text appears.
        server.stop()
        val ui = launch()
        assertTrue(ui.dump(), "The shop could not be reached" in ui.waitFor("The shop could not be reached"))
        // The server is back before Try again is clicked, so the retry's requests can reach it.
        restartServer()
        ui.click("Try again")
        assertTrue(ui.dump(), "Products" in ui.waitFor("Products"))
        // Checks that the error text has left the screen, not only that Products appeared next to
        // it.
        assertFalse(ui.dump(), "The shop could not be reached" in ui.dump())
    }

    @Test
    fun `a route sent through the app's navigation events opens its screen`() {
        val ui = launch()
        // The event is sent only after the tab bar is drawn, so the running screen is there to act
        // on it.
        ui.waitFor("(Products)")
        // runBlocking lets the suspending emit run from this plain test method.
        runBlocking {
            get<AppEventsHelper>(AppEventsHelper::class.java).events
                .emit(AppEvent.Navigate(Navigation.Direction(Direction("products_main_screen"))))
        }
        // the products screen shows the stand-in's categories (their links resolved)
        assertTrue(ui.dump(), "Dairy and eggs" in ui.waitFor("Dairy and eggs"))
        // Lets the app's pending work run for another 2000 ms after the check, before the test
        // ends.
        ui.idle(2000)
    }
}
