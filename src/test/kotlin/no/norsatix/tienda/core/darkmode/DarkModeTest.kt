/*
 * Switches the mode on the DarkModeHelper that Koin serves while the app runs, and measures one
 * screenshot pixel to see the theme change. After each switch a new DarkModeHelper is built on the
 * application, so the value it reads can only come from what the shared helper stored. The shared
 * helper must start at SYSTEM, before any mode has been set in this test.
 */
package no.norsatix.tienda.core.darkmode

import java.io.File
import javax.imageio.ImageIO
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkMode
import no.norsatix.tienda.core.common.ui.util.darkmode.DarkModeHelper
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The theme: a mode set recolours the running app; the stored mode, or the default without one, is what a new start reads. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class DarkModeTest : StartedApp() {

    /** The brightness (0-255) of the page's background at its left edge, halfway down. */
    private fun UiDriver.background(): Int {
        // screenshot writes a PNG of the screen into a new temp file, and ImageIO reads it back as
        // an image.
        val image = ImageIO.read(screenshot(File.createTempFile("theme", ".png")))
        // The pixel sits 2 px in from the left edge, at half the image height.
        val rgb = image.getRGB(2, image.height / 2)
        // The mean of the red, green and blue bytes: white 0xFFFFFF gives 255, and 0x202020 gives
        // 32.
        return ((rgb shr 16 and 0xff) + (rgb shr 8 and 0xff) + (rgb and 0xff)) / 3
    }

    @Test
    fun `dark recolours the running app and is read back by the next start, light too, and no stored mode follows the system`() {
        val helper = get<DarkModeHelper>(DarkModeHelper::class.java)
        // Checked before anything is set, so this is the value with no mode stored.
        assertEquals(DarkMode.SYSTEM, helper.darkMode.value)
        val ui = launch()
        ui.waitFor("(Home)")
        val light = ui.background()
        helper.setDarkMode(DarkMode.DARK)
        // Gives the running app 1000 ms to redraw in the new theme before the next screenshot.
        ui.idle(1000)
        val dark = ui.background()
        // Light must be brighter than 200 and dark darker than 60. The message shows both values,
        // e.g. "255 -> 18".
        assertTrue("$light -> $dark", light > 200 && dark < 60)
        // A new helper, not the shared one, so DARK here must have been stored by setDarkMode.
        assertEquals(DarkMode.DARK, DarkModeHelper(RuntimeEnvironment.getApplication()).darkMode.value)
        helper.setDarkMode(DarkMode.LIGHT)
        assertEquals(DarkMode.LIGHT, DarkModeHelper(RuntimeEnvironment.getApplication()).darkMode.value)
        // SYSTEM is stored and read back too, which leaves the mode where a new start with nothing
        // stored would find it.
        helper.setDarkMode(DarkMode.SYSTEM)
        assertEquals(DarkMode.SYSTEM, DarkModeHelper(RuntimeEnvironment.getApplication()).darkMode.value)
    }
}
