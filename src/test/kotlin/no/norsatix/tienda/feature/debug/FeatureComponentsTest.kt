/*
 * UI tests of the feature components gallery. The first signs in a tester, reaches the gallery
 * through the debug menu and opens each row in turn, then comes back. The other two reach the
 * gallery by sending a navigation event with Wn0 and run the snackbar and post-shopping survey
 * previews. Each screen is recognised by a text it shows, and the gallery by its "Campaign Page"
 * row.
 */
package no.norsatix.tienda.feature.debug

import com.belretec.messenger.support.TokenManager
import com.belretec.messenger.support.Wn0
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.feature.survey.InAppReviewUtil
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The feature components gallery from a tester's debug menu: each row opens its screen, back returns to the gallery. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h2000dp")
class FeatureComponentsTest : StartedApp() {

    @Test
    fun `the gallery's rows open their screens and back returns to it`() {
        // A signed-in tester gets the Debug button on the account screen; !! fails the test if
        // sign-in is refused.
        val token = server.state.signIn("ola@shop.test", "tester")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val ui = launch("/account")
        ui.waitFor("Debug")
        ui.click("Debug")
        ui.waitFor("Feature components")
        ui.click("Feature components")
        ui.waitFor("Campaign Page")
        // Each pair is a row and a text its screen shows; for the last row this is its own title.
        for ((row, shown) in listOf(
            "SignupSurvey" to "How do you usually shop for groceries?", "Push Notifications Permission" to "Turn on notifications",
            "Account detail" to "Set birth date", "Account preferences" to "Newsletter", "Address Search" to "Street and number",
            "Slot Cancel Reservation Modal" to "Cancel your reserved delivery slot?",
            "Checkout recommendations screen" to "Before you check out", "Campaign Page" to "Try again",
            "App Icon Picker" to "App Icon Picker",
        )) {
            ui.click(row)
            // The screen must show its text and no longer show the gallery; otherwise the row's
            // own label could satisfy the wait.
            val screen = ui.waitFor { shown in it && "Campaign Page" !in it }
            assertTrue(screen, shown in screen && "Campaign Page" !in screen)
            ui.back()
            ui.waitFor("Campaign Page")
        }
        // The review prompt is asked for, and the gallery stays.
        ui.click("In-App Review")
        assertTrue(ui.waitFor("Campaign Page").let { "Campaign Page" in it })
        // The request is counted on InAppReviewUtil, since no review screen comes up in the app.
        assertEquals(1, get<InAppReviewUtil>(InAppReviewUtil::class.java).requestCount)
        ui.back()
        // Back from the gallery returns to the debug menu.
        assertTrue(ui.waitFor("Clear user interaction").let { "Clear user interaction" in it })
    }

    @Test
    fun `the snackbars preview shows a primary snackbar with its action, closes it, then shows a secondary one`() {
        val ui = launch()
        // No sign-in is needed, because the gallery is reached by a navigation event, not through
        // the account screen.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(Wn0))) }
        ui.waitFor("Snackbars")
        ui.click("Snackbars")
        ui.waitFor("Show primary snackbar")
        ui.click("Show primary snackbar")
        // The primary snackbar carries an action button.
        assertTrue(ui.waitFor("Primary snackbar").let { "Primary snackbar" in it && "Action" in it })
        ui.click("Dismiss")
        ui.waitFor { "Primary snackbar" !in it }
        ui.click("Show secondary snackbar")
        val secondary = ui.waitFor("Secondary snackbar")
        // The secondary one shows up without an action, and the primary one has gone.
        assertTrue(secondary, "Primary snackbar" !in secondary && "Action" !in secondary)
        ui.back()
        assertTrue(ui.waitFor("Campaign Page").let { "Campaign Page" in it })
    }

    @Test
    fun `the post-shopping survey preview runs on its fixed survey through a follow-up question to its receipt`() {
        val ui = launch()
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(Wn0))) }
        ui.waitFor("Post-shopping survey")
        ui.click("Post-shopping survey")
        // A low rating is picked, which brings up the follow-up question with its reasons.
        ui.waitFor("Dålig")
        ui.click("Dålig")
        ui.waitFor("Saknad/fel vara")
        ui.click("Saknad/fel vara")
        ui.click("Ok")
        // The mock's receipt: the same text for any answers sent.
        val receipt = ui.waitFor("Tack för ditt svar. Vi ses snart igen!")
        // The receipt replaces the question, so the picked reason is no longer shown.
        assertTrue(receipt, "Bjud in en vän" in receipt && "Saknad/fel vara" !in receipt)
    }
}
