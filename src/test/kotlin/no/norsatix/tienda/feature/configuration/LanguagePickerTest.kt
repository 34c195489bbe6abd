/*
 * Drives the language picker and the cart by sending navigation events through AppEventsHelper
 * instead of clicking a route there. After English is picked, the test waits for
 * ConfigurationStorage's locale to change. It then opens the cart to see prices written in English
 * style. It also checks that the country part of the locale stays as it was.
 */
package no.norsatix.tienda.feature.configuration

import com.ramcosta.composedestinations.generated.destinations.CartDestination
import com.ramcosta.composedestinations.generated.destinations.LanguagePickerDestination
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.data.repository.configuration.ConfigurationStorage
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The language picker from its route: the shop country's languages; a pick is stored and the prices follow it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class LanguagePickerTest : StartedApp() {

    private fun UiDriver.open(direction: Direction) {
        // Dispatchers.Unconfined starts the launch body on the calling thread, so the emit begins
        // without waiting for another dispatcher.
        CoroutineScope(Dispatchers.Unconfined).launch {
            get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.Navigate(Navigation.Direction(direction)))
        }
    }

    @Test
    fun `picking English stores it and the cart's prices are written the English way`() {
        val ui = launch()
        ui.waitFor("(Home)")
        ui.open(LanguagePickerDestination())
        // Each toggle shows the language name followed by its country name.
        val screen = ui.waitFor("English Norway")
        assertTrue(screen, "norsk bokmål Norge" in screen)
        ui.click("English")
        // Waits on the stored locale, not the screen, so the pick is known to be saved before the
        // cart is opened.
        ui.waitFor { get<ConfigurationStorage>(ConfigurationStorage::class.java).locale.language == "en" }
        ui.open(CartDestination())
        // A point before the decimals, where the other test shows a comma, is the English form of
        // the price.
        assertTrue(ui.dump(), "39.00 kr" in ui.waitFor("39.00 kr"))
        assertEquals("NO", get<ConfigurationStorage>(ConfigurationStorage::class.java).locale.country)
    }
}
