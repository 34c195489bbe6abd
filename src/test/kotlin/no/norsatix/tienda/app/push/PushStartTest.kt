/*
 * Posts two data pushes through Pushes.receive while the app runs, and taps one by handing its
 * intent to the activity's onNewIntent. The test checks the notification's text, the opened
 * product page, and which delivered and opened acknowledgements reached the server. push builds
 * each message from an id, so the acknowledgement paths carry that id and the server's lists can
 * be compared by id.
 */
package no.norsatix.tienda.app.push

import android.content.Intent
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.Pushes
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Data pushes handed to the service post notifications; tapping one opens its link with its own extras. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class PushStartTest : StartedApp() {

    /**
     * Both pushes share the url /products/5 and differ only in title and acknowledgement paths.
     * For example, push("7") acknowledges delivery at /api/v1/notifications/7/delivered/. The
     * value of Pushes.receive is returned and compared as text.
     */
    private fun push(id: String) = Pushes.receive(mapOf(
        "title" to "Push $id", "body" to "Eggs are back", "url" to "/products/5",
        "delivery-success-url" to "/api/v1/notifications/$id/delivered/",
        "delivery-opened-url" to "/api/v1/notifications/$id/opened/",
    ))

    @Test
    fun `a push posts a notification, is acknowledged, and tapping the earlier of two opens its link and acknowledges it`() {
        val ui = launch()
        ui.waitFor("(Home)")
        // receive's result reads as channel, then title and body, e.g. "tienda_channel: Push 7 /
        // Eggs are back".
        assertEquals("tienda_channel: Push 7 / Eggs are back", push("7"))
        push("8")
        // As Android hands a tapped notification's intent to the single-top activity.
        ReflectionHelpers.callInstanceMethod<Unit>(ui.activity, "onNewIntent", ClassParameter.from(Intent::class.java, Pushes.tap(1)))
        // Waiting for product text shows that the tapped push's link opened.
        ui.waitFor("Eggs 12 pack")
        // Gives the acknowledgement requests 500 ms to reach the server before its lists are read.
        ui.idle(500)
        // Both received pushes are acknowledged as delivered, in order. Only the tapped one, push
        // 7, is acknowledged as opened, which also shows that tap(1) picked push 7.
        assertEquals(listOf("7", "8"), server.pushes.delivered)
        assertEquals(listOf("7"), server.pushes.opened)
    }
}
