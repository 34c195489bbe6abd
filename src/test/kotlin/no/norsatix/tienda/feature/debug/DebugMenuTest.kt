/*
 * UI tests of the debug menu, one as a signed-in tester and one signed out. The first checks the
 * menu rows' order by the position of each label in the screen text. It then picks the dark theme,
 * reads the copied hashed id from the system clipboard and clears the dinner onboarding. Last it
 * goes back to the profile. The signed-out test reaches the menu through a navigation event, where
 * the hashed id row is absent and clearing fails with a toast.
 */
package no.norsatix.tienda.feature.debug

import android.content.ClipboardManager
import android.content.Context
import com.belretec.messenger.support.TokenManager
import com.ramcosta.composedestinations.generated.destinations.DebugDestination
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import no.norsatix.tienda.start.UiDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The debug menu from a tester's profile: its rows in order, the theme picked, the hashed id copied, back to the profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h2000dp")
class DebugMenuTest : StartedApp() {

    @Test
    fun `a tester's Debug button opens the menu rows in order, dark is kept, the id copied and back pops`() {
        // The !! fails the test at once if the server does not sign this user in.
        val token = server.state.signIn("ola@shop.test", "tester")!!
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(token)
        val ui = launch("/account")
        ui.waitFor("Debug")
        ui.click("Debug")
        val screen = ui.waitFor("Clear user interaction in Tienda")
        // Every label must be found and the positions must already be sorted, which holds only
        // when the rows appear in this order.
        val rows = listOf(
            "App data", "Change backend", "Change app version", "Feature flags", "Hashed user ID", "Design",
            "Kolibri components", "Feature components", "Light", "Dark", "System", "Developer settings",
            "Clear user interaction in Tienda",
        ).map { screen.indexOf(it) }
        assertTrue(screen, rows.all { it >= 0 } && rows == rows.sorted())
        ui.click("Dark")
        // Picking Dark is checked on DarkModeHelper's state, not on the screen.
        assertEquals(DarkMode.DARK, get<DarkModeHelper>(DarkModeHelper::class.java).darkMode.value)
        ui.click("Hashed user ID")
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is read through Robolectric's application; !! fails the test if nothing
        // was copied.
        val id = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The copied id must be the text shown beside the row's label.
        assertTrue(screen, id.isNotEmpty() && "$id Hashed user ID" in screen)
        assertEquals("User interaction cleared", clearDinnerOnboarding(ui))
        ui.back()
        // After back the menu's last row is gone, and Debug shows again on the profile.
        assertTrue(ui.waitFor { "Clear user interaction" !in it && "Debug" in it }.let { "Clear user interaction" !in it })
    }

    @Test
    fun `signed out there is no hashed user id, and its row is left out rather than shown empty`() {
        val ui = launch()
        // No sign-in, so the menu has no user; runBlocking waits for the emit before the screen is
        // read.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(DebugDestination))) }
        val screen = ui.waitFor("Clear user interaction in Tienda")
        // The hashed id row is missing, while Feature flags still comes before Kolibri components.
        assertTrue(screen, "Hashed user ID" !in screen && screen.indexOf("Feature flags") in 0 until screen.indexOf("Kolibri components"))
        // No user to clear it for: the server refuses, and the failure is told.
        assertEquals("Something went wrong.", clearDinnerOnboarding(ui))
    }

    /** Picks "Dinner onboarding" in the clear user interaction select (its box shows no text: the node after the label); the toast shown. */
    private fun clearDinnerOnboarding(ui: UiDriver): String? {
        val nodes = ui.nodes()
        // Finds the node whose text is the select's label; the select box itself has no text to
        // click by.
        val label = nodes.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Clear user interaction in Tienda" } == true }
        // The first clickable node after the label is taken as the select's box.
        val box = nodes.drop(label + 1).first { SemanticsActions.OnClick in it.config }
        // Runs the box's click action on the UI thread, as Compose semantics actions expect.
        ui.activity.runOnUiThread { box.config[SemanticsActions.OnClick].action!!() }
        // Idling lets the menu open before its option is clicked.
        ui.idle()
        ui.click("Dinner onboarding")
        // A longer idle gives the clear request time to finish and its toast to appear; the latest
        // toast is null if none was shown.
        ui.idle(1500)
        return ShadowToast.getTextOfLatestToast()
    }
}
