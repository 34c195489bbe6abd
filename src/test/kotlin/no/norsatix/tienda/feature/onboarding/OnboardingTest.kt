/*
 * Signs a new user up on the server, saves the returned token and launches the app, expecting the
 * home to open the onboarding sheet. Pressing the sheet's button must close the sheet and lead to
 * the recipes, which shows as a recipes request in the server log. The server must also record the
 * one onboarding key as the user's interaction.
 */
package no.norsatix.tienda.feature.onboarding

import com.belretec.messenger.support.TokenManager
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.str
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A new user's home comes with the onboarding: its sheet opens over the home; its button marks it seen and leads on. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class OnboardingTest : StartedApp() {

    @Test
    fun `a new user's home opens the onboarding sheet, and its button marks it seen and opens the recipes`() {
        // signUp returns a pair whose first part holds the tokens, and the !! fails the test if
        // sign-up gave none.
        val tokens = server.accounts.signUp(buildJsonObject {
            put("first_name", "Eva"); put("last_name", "Lie"); put("email", "eva@shop.test")
            put("password", "secret1"); put("address_id", "a1")
        }).first!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(tokens.str("token")!!)
        val ui = launch()
        val sheet = ui.waitFor("See this week's recipes")
        assertTrue(sheet, "Welcome to the shop" in sheet && "Dinners planned for you" in sheet)
        ui.click("See this week's recipes")
        // Waits for both the sheet's text to be gone and the recipes request to be logged, so
        // neither check races the other.
        val after = ui.waitFor { "See this week's recipes" !in it && server.log.any { l -> l.startsWith("GET /api/v1/recipes/") } }
        assertFalse(after, "Welcome to the shop" in after)
        // single() also requires that exactly one user has recorded interactions, and that set
        // must hold only the welcome key.
        assertEquals(setOf("welcome"), server.perks.interactions.values.single())
    }
}
