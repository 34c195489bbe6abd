/*
 * Opens the change backend and change version dialogs through their native links. Each test fills
 * in the field and confirms, then expects the app to ask for a process restart.
 * ProcessRestart.restart then replaces the activity controller, and the test checks the result in
 * a new driver. It checks what the app stores in SharedPreferenceHelper and how the restarted app
 * starts.
 */
package no.norsatix.tienda.feature.debug

import android.content.Intent
import android.net.Uri
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.data.repository.configuration.Site
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.ProcessRestart
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The debug menu's change backend and change version dialogs from their native links, through the restart they end in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class EnvironmentDialogsTest : StartedApp() {

    /**
     * The activity is built with a MAIN intent carrying the link, so it opens on that dialog
     * instead of the home screen.
     */
    private fun confirmAndRestart(link: String, label: String, value: String): UiDriver {
        var controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN, Uri.parse(link))).setup()
        val ui = UiDriver(controller.get()).also { it.idle(1500) }
        ui.waitFor("Restart now")
        ui.type(label, value)
        ui.click("Confirm")
        ui.idle(500)
        // The confirm must leave a restart pending; otherwise the restart below would have nothing
        // to act on.
        assertTrue("the app did not end its process", ProcessRestart.pending())
        controller = ProcessRestart.restart(controller)
        // The old driver belongs to the activity that ended, so a new one is built on the
        // restarted controller.
        return UiDriver(controller.get()).also { it.idle(1500) }
    }

    @Test
    fun `a backend entered is kept and the app starts again against it`() {
        val other = ShopServer()
        // The trailing slash is trimmed so the entered host can be compared with the address
        // stored afterwards.
        val otherAddress = other.start().trimEnd('/')
        try {
            confirmAndRestart("/android_native/change_backend", "Host", otherAddress).waitFor("Home")
            // The configuration request landing on the second server shows the restarted app talks
            // to it.
            assertTrue(other.log.toString(), "GET /api/v1/app-configuration/ -> ok" in other.log)
            val site = get<SharedPreferenceHelper>(SharedPreferenceHelper::class.java).site
            assertEquals(otherAddress, (site as Site.Custom).address)
        } finally {
            // Stopped in finally so the second server is shut down even when an assertion fails.
            other.stop()
        }
    }

    @Test
    fun `a version the server no longer supports starts on the upgrade screen`() {
        // This version is given to show the server refusing it: after the restart the app opens on
        // the update screen, and the version stays stored.
        val ui = confirmAndRestart("/android_native/change_version", "Version", "4.9")
        val screen = ui.waitFor("Update needed")
        assertTrue(screen, "Update needed" in screen)
        assertEquals("4.9", get<SharedPreferenceHelper>(SharedPreferenceHelper::class.java).appVersion)
    }
}
