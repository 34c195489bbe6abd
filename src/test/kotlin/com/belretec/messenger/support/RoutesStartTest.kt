/*
 * Two Robolectric checks of navigation destinations. The first launches the whole app through
 * StartedApp and emits AppEvent.NeedUpgrade on the AppEventsHelper event flow. It expects the
 * upgrade screen to cover the product content, then checks that
 * UnsupportedClientScreenDestination.argsFrom names the absent isFullScreen argument in its error.
 * The second builds a bare ComponentActivity with its own NavHost and registers a
 * KeysetEntryFactory dialog destination with an Int id argument. It then navigates to that
 * destination with and without the argument.
 */
package com.belretec.messenger.support

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.get
import kotlinx.coroutines.runBlocking
import no.norsatix.tienda.core.helper.AppEventsHelper
import no.norsatix.tienda.data.model.event.AppEvent
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Routes of support's destinations: the upgrade screen from the start's NeedUpgrade, a dialog destination built by KeysetEntryFactory. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class RoutesStartTest : StartedApp() {

    @Test
    fun `NeedUpgrade opens the unsupported client screen full screen, a missing isFullScreen is refused by name`() {
        val ui = launch()
        // Waiting for home content first means the event reaches an app that has finished
        // starting.
        ui.waitFor("Popular now")
        // emit suspends, hence runBlocking. The helper is the instance Koin holds, the same one
        // the app listens on.
        runBlocking { get<AppEventsHelper>(AppEventsHelper::class.java).events.emit(AppEvent.NeedUpgrade) }
        val screen = ui.waitFor("Update needed")
        // The absence of "Products" shows that the upgrade screen replaced the content rather than
        // sitting over it.
        assertTrue(screen, "Update the app" in screen && "Products" !in screen)
        // An empty Bundle lacks isFullScreen, so argsFrom must refuse it.
        val error = assertThrows(RuntimeException::class.java) { UnsupportedClientScreenDestination.argsFrom(Bundle()) }
        assertTrue(error.message, "'isFullScreen'" in error.message!!)
    }

    @Test
    fun `a KeysetEntryFactory destination opens its dialog with its argument, a route without it is not found`() {
        // setup() takes the activity through create, start and resume before content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Assigned only inside the composition, so it is usable only once setContent has composed
        // at least once.
        lateinit var nav: NavHostController
        // The content in compiled form, as the library hands it on: (entry, composer, changed).
        val content = { entry: NavBackStackEntry, composer: Composer, _: Int -> composer.compose { Text("Option ${entry.arguments?.getInt("id")}") } }
        activity.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "start") {
                composable("start") { Text("Start") }
                // The navigator comes from the graph builder's provider. In the route template
                // "options/{id}", the id is declared IntType, so "7" is parsed to the Int the
                // content shows.
                destination(KeysetEntryFactory(provider[DialogNavigator::class], "options/{id}", DialogProperties(), content)
                    .apply { argument("id") { type = NavType.IntType } })
            }
        }
        // Idling lets the first composition run, so nav is assigned before navigate is called.
        val ui = UiDriver(activity).also { it.idle(500) }
        nav.navigate("options/7")
        // The text shows the id read from the entry's arguments, so "Option 7" proves that the
        // route's argument reached the dialog as an Int.
        val shown = ui.waitFor("Option 7")
        assertTrue(shown, "Option 7" in shown)
        // "options" matches no route in the graph, and NavController.navigate(String) throws
        // IllegalArgumentException when no destination matches.
        assertThrows(IllegalArgumentException::class.java) { nav.navigate("options") }
    }
}
