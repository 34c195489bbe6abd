/*
 * Walks from the home through the profile to the notification settings while the system reports
 * the app's notifications as off. It checks both what the screen says and what the server stored.
 * The token is saved before launch, and the home's permission pop-up is dismissed first so the
 * profile can be reached.
 */
package no.norsatix.tienda.feature.notifications

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import com.belretec.messenger.support.TokenManager
import kotlinx.serialization.json.JsonPrimitive
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The notification settings from the profile's row: switches and the pick-up slot saved; system notifications off said. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class NotificationsTest : StartedApp() {

    @Test
    fun `a switch and the pick-up slot are saved, and notifications off in the system are said with a way to its settings`() {
        // The !! fails the test at once if the server refuses the sign-in.
        val token = server.state.signIn("ana@shop.test", "secret")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val context = RuntimeEnvironment.getApplication()
        // Robolectric's shadow NotificationManager now reports notifications as disabled. This is
        // what brings up the home's pop-up and the "turned off for the app" text checked at the
        // end.
        shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // With notifications off, the home screen first asks for the permission (only home collects its pop-ups).
        val ui = launch()
        ui.waitFor("Not now")
        ui.click("Not now")
        ui.waitFor("Ana")
        ui.click("Ana")
        ui.waitFor("Bottle deposits")
        ui.click("Notifications")
        ui.waitFor("Pick-up reminder")
        ui.click("Open phone settings")
        // The settings button is checked by the intent that Robolectric recorded as started, not
        // by any change on screen.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(context).nextStartedActivity.action)
        // The switch is picked by its position. Adding or reordering switches changes which choice
        // this sets, and the assertion below expects it to be offers.
        ui.toggle(2)
        ui.click("The day before")
        // Waiting until the entry holds two choices makes the test wait for both saves, the switch
        // and the pick-up slot.
        ui.waitFor { server.perks.notificationChoices["u1"]?.size == 2 }
        assertEquals(mapOf("offers" to JsonPrimitive(true), "pick_up_slot" to JsonPrimitive("d1")), server.perks.notificationChoices["u1"])
        assertTrue(ui.dump(), "turned off for the app" in ui.dump())
    }
}
