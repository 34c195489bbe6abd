/*
 * Launches the app with the real crash reporting and performance libraries and follows the
 * locale's country and language into both. crashKeys reads the reporter's current keys. The test
 * waits for the Norwegian pair at start, opens the language picker by emitting a navigation event,
 * picks English and waits for the keys to follow. It then overwrites Language directly and calls
 * MainActivityViewModel.applyCrashKeys with a recorder around the reporter, expecting the
 * configuration's keys to be written back.
 */
package no.norsatix.tienda.analytics

import com.belretec.messenger.support.CrashKeyRecorder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.ramcosta.composedestinations.generated.destinations.LanguagePickerDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.norsatix.tienda.app.MainActivityViewModel
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.crashKeys
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The crash reporter's keys and the performance attributes from the app's start (the real libraries, no cloud project). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class CrashKeysTest : StartedApp() {

    @Test
    fun `the locale's country and language reach the crash reporter and performance at start and on a language change`() {
        // Only the language changes; the country stays NO in both pairs.
        val norwegian = mapOf("Country" to "NO", "Language" to "nb")
        val english = mapOf("Country" to "NO", "Language" to "en")
        val ui = launch()
        ui.waitFor("(Home)")
        // Polls until the keys match, since the start writes them after the first screen may
        // already show.
        ui.waitFor { crashKeys() == norwegian }
        assertEquals(norwegian, crashKeys())
        assertEquals(norwegian, FirebasePerformance.getInstance().attributes)
        // Launched rather than awaited, so the test thread goes on driving the UI even if emit
        // suspends.
        CoroutineScope(Dispatchers.Unconfined).launch {
            get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(LanguagePickerDestination())))
        }
        ui.waitFor("English Norway")
        ui.click("English")
        ui.waitFor { crashKeys() == english }
        assertEquals(english, crashKeys())
        assertEquals(english, FirebasePerformance.getInstance().attributes)
        // The configuration's keys through the key builder the compiled-form lambda is handed.
        FirebaseCrashlytics.getInstance().setCustomKey("Language", "")
        // Waiting until the blanked value is visible means the next wait can only pass through
        // applyCrashKeys writing it back.
        ui.waitFor { crashKeys()["Language"] == "" }
        MainActivityViewModel.applyCrashKeys(get(ConfigurationRepository::class.java), CrashKeyRecorder(FirebaseCrashlytics.getInstance()))
        ui.waitFor { crashKeys() == english }
        assertEquals(english, crashKeys())
    }
}
