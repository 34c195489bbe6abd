/*
 * Starts the app on the feature-flag deep link, reads the rendered tree as text through the UI
 * driver, and flips one switch. It then confirms the change through the FeatureManager that Koin
 * resolves before relaunching. The relaunch is why the wait on the manager has to come first.
 */
package no.norsatix.tienda.feature.featureflag

import no.norsatix.tienda.data.repository.base.feature.FeatureManager
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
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

/** The feature flags from their native link: the flags listed; For You switched on is stored and the next start's bottom bar has it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class FeatureFlagTest : StartedApp() {

    @Test
    fun `switching the For You flag on is stored and the app started again shows the For You tab`() {
        val ui = launch("/android_native/feature_flag")
        val screen = ui.waitFor("for_you_tab")
        // The flag list must be on screen, with the app_version setting's value shown next to its
        // key.
        assertTrue(screen, "app_version [5.9.1]" in screen && "shimmering" in screen)
        // The tab is checked absent before the toggle, so finding it after the relaunch can only
        // come from the change.
        assertFalse(screen, "(For you)" in screen)
        ui.toggle(4)
        // The test waits on the stored flag rather than on the screen, so the next launch cannot
        // start before the value is written.
        ui.waitFor { get<FeatureManager>(FeatureManager::class.java).isFeatureEnabled(FeatureIdentifier.Experiment.ForYouTab) }
        val again = launch()
        // The bottom bar is read only once its Home and Recipes tabs are drawn, so a missing For
        // You tab is not mistaken for a bar still loading.
        val tabs = again.waitFor { "(Home)" in it && "(Recipes)" in it }
        assertTrue(tabs, "For you (For you)" in tabs)
    }
}
