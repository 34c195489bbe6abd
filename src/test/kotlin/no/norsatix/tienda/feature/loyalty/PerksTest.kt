/*
 * Drives the perks page end to end under Robolectric. Each test signs a user in on the server and
 * saves the returned token through the app's TokenManager before it launches the app at a route.
 * It then reads the rendered text that waitFor returns once the awaited text or condition shows.
 * The server state set before launch decides what the page shows. Stopping the server before
 * navigating, and restarting it before Try again, covers the failed load and its retry.
 */
package no.norsatix.tienda.feature.loyalty

import com.belretec.messenger.support.TokenManager
import com.ramcosta.composedestinations.generated.destinations.LoyaltyDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The perks page from its link: stamps from the user's delivered orders, rewards, coupons. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class PerksTest : StartedApp() {

    /**
     * Signs in on the server and throws at once if it returns no token. It saves the token through
     * the app's TokenManager, which the cast requires to be a StoredTokenManager. It returns the
     * token so that a test can act on the server as that same session.
     */
    private fun signIn(email: String, password: String): String =
        server.state.signIn(email, password)!!.also { (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(it) }

    @Test
    fun `two delivered orders reach the first reward, with its days left, discount, coupon and use-discount button`() {
        signIn("ana@shop.test", "secret")
        val ui = launch("/perks")
        // Waiting for the reward's discount text first means the assertions read the loaded page.
        // The screen dump is passed as the failure message, so a failing check prints the whole
        // screen.
        val screen = ui.waitFor("50 kr off")
        assertTrue(screen, "Reward" in screen && "14 days left" in screen && "10% off your next order" in screen)
        assertFalse(screen, "Free delivery" in screen)
        ui.click("Use discount")
        // The button is checked by its effect: a product categories request must reach the server
        // log.
        ui.waitFor { server.log.any { it.startsWith("GET /api/v1/app-components/product-categories/") } }
    }

    @Test
    fun `a last stamp without a reward titles the card with the deliveries still to go`() {
        val session = signIn("ana@shop.test", "secret")
        // Line "3" to 1 is a product id and a quantity. Paying that cart and setting the order to
        // delivered gives the user one more delivered order before the page loads.
        server.state.changeCart(session, listOf("3" to 1))
        server.orders.pay(session).status = "delivered"
        val ui = launch("/perks")
        val screen = ui.waitFor("2 more deliveries to your next reward")
        assertFalse(screen, "Reward" in screen || "days left" in screen)
    }

    @Test
    fun `a failed load offers a retry, and a user with no perks gets the empty page`() {
        signIn("ola@shop.test", "tester")
        val ui = launch()
        ui.waitFor("(Home)")
        server.stop()
        // An unconfined coroutine starts the emit on this thread at once. Navigation to the perks
        // page therefore happens with the server already stopped, so the page's first load fails.
        CoroutineScope(Dispatchers.Unconfined).launch {
            get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(LoyaltyDestination)))
        }
        ui.waitFor("Try again")
        // The server is back before Try again, so the reload gets an answer, and this user has no
        // perks to show.
        restartServer()
        ui.click("Try again")
        assertTrue(ui.dump(), "No perks yet" in ui.waitFor("No perks yet"))
    }
}
