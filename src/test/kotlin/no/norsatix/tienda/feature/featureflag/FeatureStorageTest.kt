/*
 * Builds FeatureManagerImpl instances over one shared preferences helper, so values one manager
 * writes are read back by the next. Each manager gets its own FeatureDataSource with a given list
 * of defaults. That list decides which flags the manager exposes and in what order. The test
 * writes through the first manager and then checks typing, persistence and filtering on the
 * second.
 */
package no.norsatix.tienda.feature.featureflag

import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.repository.base.feature.FeatureManagerImpl
import no.norsatix.tienda.data.repository.base.feature.data.FeatureDataSource
import no.norsatix.tienda.data.repository.base.feature.model.Feature
import no.norsatix.tienda.data.repository.base.feature.model.FeatureIdentifier
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelperImpl
import no.norsatix.tienda.data.repository.util.ApplicationLifeCycleObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** FeatureManagerImpl's storage: a change outlives the manager, typed text becomes a yes/no, a flag without a default is not kept. */
@RunWith(RobolectricTestRunner::class)
class FeatureStorageTest {

    /**
     * A single instance is shared by every manager in the test, and by their data sources. This
     * sharing is the only link between the first manager and the second.
     */
    private val prefs = SharedPreferenceHelperImpl(RuntimeEnvironment.getApplication())

    /**
     * Each call makes a new data source and manager, so the defaults passed in fully replace those
     * of the previous call.
     */
    private fun manager(vararg defaults: Feature) =
        FeatureManagerImpl(FeatureDataSource(ApplicationLifeCycleObserver(AppEventsHelper(kotlinx.coroutines.flow.MutableSharedFlow())), defaults.toList(), prefs), prefs)

    @Test
    fun `a change is kept for the next manager, text true is a yes, a text value is no yes, a saved flag without a default is dropped`() {
        val forYou = FeatureIdentifier.Experiment.ForYouTab
        // The first manager knows "gone" as a default, so both updates are accepted and saved.
        // ForYouTab is given the text "true" rather than a boolean.
        manager(Feature.Experiment(forYou.key, Feature.createValue(false)), Feature.AppSetting("gone", Feature.createValue(true)))
            .apply { updateFeature(forYou.key, "true"); updateFeature("gone", false) }
        // These defaults leave out "gone" and add app_version. The saved "gone" value therefore
        // has no default to attach to here.
        val next = manager(Feature.Experiment(forYou.key, Feature.createValue(false)), Feature.AppSetting("app_version", Feature.createValue("5.9.1")))
        assertTrue(next.isFeatureEnabled(forYou))
        // Keys come back in the order of the defaults list. The "gone" key is absent even though a
        // value for it was stored.
        assertEquals(listOf(forYou.key, "app_version"), next.featuresFlow.value.map { it.key })
        next.updateFeature("app_version", "6.0")
        // Index 1 is app_version, by the order checked above. The text "6.0" stays a StringValue
        // and is not read as a number or a boolean.
        assertEquals(Feature.Value.StringValue("6.0"), next.featuresFlow.value[1].value)
        // A string-valued setting does not count as enabled.
        assertFalse(next.isFeatureEnabled(FeatureIdentifier.AppSetting.AppVersion))
    }
}
