/*
 * Robolectric checks that the app's resources load and that project code compiles into the test
 * classpath. The tests read app_name through the application context, compare its id across both R
 * classes, and call the isNorwegian extension on three locales.
 */
package no.norsatix.tienda

import no.norsatix.tienda.feature.products.detail.isNorwegian
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

/** The build packages the app's resources for the Android host and compiles the project's own code. */
@RunWith(RobolectricTestRunner::class)
class BuildTest {
    @Test
    fun resourcesOfTheAppAndItsSecondRClassResolve() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Tienda", context.getString(R.string.app_name))
        // The same resource id must come from the second R class as from the app's own.
        assertEquals(R.string.app_name, se.mathem.mathem.R.string.app_name)
    }

    @Test
    fun norwegianLocalesAreRecognised() {
        // Both nb and nn count as Norwegian, with or without a country; Swedish does not.
        assertTrue(Locale("nb", "NO").isNorwegian())
        assertTrue(Locale("nn").isNorwegian())
        assertFalse(Locale("sv", "SE").isNorwegian())
    }
}
