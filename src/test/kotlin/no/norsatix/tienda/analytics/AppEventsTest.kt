/*
 * Starts MainActivity directly with an ACTION_MAIN intent and walks Products, a category and
 * Recipes. It then recreates the activity and destroys it. Afterwards it reads the app_open,
 * app_activate, app_lifecycle and screen_view events from the server's collector. names maps the
 * events of one name to a single string field of their data.
 */
package no.norsatix.tienda.analytics

import android.content.Intent
import no.norsatix.tienda.app.MainActivity
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.UiDriver
import no.norsatix.tienda.stubs.str
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's own events and screen views from its start to its end (alone in its class: the process
 * lifecycle is started once a JVM).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class AppEventsTest : StartedApp() {

    private fun names(name: String, key: String) = server.collector.named(name).map { it.data.str(key) }

    @Test
    fun `a fresh start opens once, each named destination is a screen view, the app's end a kill`() {
        // setup() drives the activity through create, start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        val ui = UiDriver(controller.get())
        ui.idle(1500)
        ui.click("Products")
        ui.click("Dairy and eggs")
        ui.idle(1000)
        ui.click("Recipes")
        ui.idle(1000)
        // Recreated as on a configuration change; the single app_open asserted below shows that
        // recreation does not count as a new open.
        controller.recreate()
        UiDriver(controller.get()).idle(1500)
        controller.pause().stop().destroy()
        // The old driver keeps idling the main looper, so the events sent on destroy reach the
        // collector.
        ui.idle(1500)
        assertEquals(listOf("false"), names("app_open", "isCustomer"))
        assertEquals(1, server.collector.named("app_activate").size)
        // distinct() keeps the first-seen order, so repeated lifecycle events collapse to
        // foreground, kill and background.
        assertEquals(listOf("foreground", "kill", "background"), names("app_lifecycle", "event").distinct())
        val views = server.collector.named("screen_view")
        // Opening the category yields a second "categories" view; the third view carries that
        // category's id 2 and name.
        assertEquals(listOf("home", "categories", "categories"), views.take(3).map { it.data.str("screenName") })
        assertEquals(listOf("2", "Dairy and eggs"), listOf("screenExtraId", "screenExtraName").map { views[2].data.str(it) })
        assertEquals("recipes", views[3].data.str("screenName"))
    }
}
