/*
 * Signs a user in by saving a server token, then has the server sign up a friend with her code.
 * After that it opens the account screen, follows the referral row and checks the code and the
 * count of joined friends. Sharing must start a chooser whose inner intent sends text ending in
 * the code's sign-up link.
 */
package no.norsatix.tienda.feature.referral

import android.content.Intent
import com.belretec.messenger.support.TokenManager
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Refer a friend from the profile's row: the user's code and joined friends; share sends the link. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class ReferralTest : StartedApp() {

    @Test
    fun `the profile's referral row shows the user's code and friends joined, and share sends the link`() {
        // The !! fails the test if the server refuses these credentials.
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        // A friend signs up with Ana's code.
        server.accounts.signUp(buildJsonObject {
            put("first_name", "Eva"); put("last_name", "Lie"); put("email", "eva@shop.test")
            // The friend's signup_code ties the new account to Ana's code, which the referral
            // count then reflects.
            put("password", "secret1"); put("address_id", "a1"); put("signup_code", "ANA1")
        })
        val ui = launch("/account")
        ui.waitFor("Refer a friend")
        ui.click("Refer a friend")
        val screen = ui.waitFor("Your code: ANA1")
        assertTrue(screen, "1 friend has joined" in screen)
        ui.click("Share your link")
        // The last activity started is the chooser. The send intent rides inside it as
        // EXTRA_INTENT.
        val chooser = shadowOf(ui.activity).nextStartedActivity
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, sent.action)
        // Only the end is checked, so any text before the link is allowed.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!, sent.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://tienda.test/register?signup_code=ANA1"))
    }
}
