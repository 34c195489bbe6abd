/*
 * Drives the app from the account page to the bottle-deposits screen, then checks its receipts,
 * the value left to use and the server's deposit status. openDeposits saves the token before
 * launching at /account, so the page shows the deposits row, and then taps that row.
 */
package no.norsatix.tienda.feature.bottleDeposits

import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The bottle deposits from the profile's row: the receipts and what is left to use; a receipt used. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class BottleDepositsTest : StartedApp() {

    private fun openDeposits(): UiDriver {
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val ui = launch("/account")
        ui.waitFor("Bottle deposits")
        ui.click("Bottle deposits")
        return ui
    }

    @Test
    fun `the profile's bottle deposits list the receipts, and one used is taken off the value left to use`() {
        val ui = openDeposits()
        val screen = ui.waitFor("Receipt 4502")
        // The regex accepts a dot or a comma as the decimal separator, so the check holds under
        // either number format.
        assertTrue(screen, Regex("To use: 37[.,]50 kr").containsMatchIn(screen))
        ui.click("Use on next order")
        val after = ui.waitFor("Taken off your next order")
        // Using receipt d1 lowers the value left from 37.50 to 13.50 kr, and the server marks that
        // deposit used.
        assertTrue(after, Regex("To use: 13[.,]50 kr").containsMatchIn(after))
        assertEquals("used", server.perks.depositStatus["d1"])
    }

    @Test
    fun `a receipt the shop refuses to use shows the error with its retry`() {
        val ui = openDeposits()
        ui.waitFor("Receipt 4502")
        // The status changes after the list has loaded, so the button is still on screen while the
        // server now refuses it.
        server.perks.depositStatus["d1"] = "donated"
        ui.click("Use on next order")
        val refused = ui.waitFor("Try again")
        assertTrue(refused, "This part could not be loaded." in refused)
    }
}
