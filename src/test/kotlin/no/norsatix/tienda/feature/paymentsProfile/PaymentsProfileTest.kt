/*
 * Runs the whole app under Robolectric against the server from StartedApp. It signs a user in on
 * the server and stores the returned token in the app's token manager, then launches at the
 * account screen and opens the payment methods list. Finally it renames the second card through
 * its sheet and checks that the server stored the new name.
 */
package no.norsatix.tienda.feature.paymentsProfile

import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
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

/** The payment methods from the profile's row: the user's cards, an expired one marked, a card renamed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class PaymentsProfileTest : StartedApp() {

    @Test
    fun `the profile's payment methods list the cards, the expired one marked, and a card's name is changed in its sheet`() {
        // The token is saved before launch, so the account screen opens as this user. The cast
        // reaches saveToken on the StoredTokenManager that Koin provides.
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val ui = launch("/account")
        ui.waitFor("Payment methods")
        ui.click("Payment methods")
        // Waiting for a masked card number means the card list has arrived from the server.
        val screen = ui.waitFor("**** **** **** 5100")
        assertTrue(screen, "(Visa)" in screen && "Everyday card" in screen && "(Mastercard)" in screen)
        // The newlines on both sides match "Expired" only as a whole line of the dump, so the
        // check counts exactly one marked card.
        assertEquals(screen, 1, Regex("\\nExpired\\n").findAll(screen).count())
        // The #2 suffix picks among the repeated rename buttons, and the last assertion expects
        // that card to be the one stored as c2.
        ui.click("Change card name#2")
        ui.type("Card name", "Old Mastercard")
        ui.click("Save name")
        // Waits until the sheet has closed (Save name is gone) and the new name shows in the list.
        assertTrue(ui.dump(), "Old Mastercard" in ui.waitFor { "Old Mastercard" in it && "Save name" !in it })
        assertEquals("Old Mastercard", server.perks.cardNames["c2"])
    }
}
