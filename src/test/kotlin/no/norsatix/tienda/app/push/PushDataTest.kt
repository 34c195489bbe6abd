/*
 * Hands data messages to Pushes.receive and reads the intent that Pushes.tap returns for the
 * posted notification. The tests check which message fields become extras and which become the
 * intent's data. Each tap follows its own receive, so the two pairs in the test are read in turn.
 */
package no.norsatix.tienda.app.push

import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.Pushes
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** What a data push's fields become in the intent its notification starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = OnlineTiendaApplication::class)
class PushDataTest : StartedApp() {

    @Test
    fun `a survey command carries its json url instead of the link, the slot command its flag`() {
        // The message carries a url as well, but the open-survey command puts json-url into
        // LAUNCH_SURVEY and leaves the intent without data.
        Pushes.receive(mapOf("title" to "How was it?", "url" to "/cart", "command" to "open-survey", "json-url" to "/s/1"))
        Pushes.tap().let {
            assertEquals("/s/1", it.getStringExtra("LAUNCH_SURVEY"))
            assertNull(it.data)
            // The message's title goes into the TITLE_PUSH extra.
            assertEquals("How was it?", it.getStringExtra("TITLE_PUSH"))
        }
        // This message has no title, so TITLE_PUSH is expected to be null, and its url is expected
        // to become the intent's data string.
        Pushes.receive(mapOf("url" to "/cart", "command" to "open-reserve-next-week-slot-modal"))
        Pushes.tap().let {
            // getBooleanExtra falls back to false, so the assertion passes only if the command set
            // the flag to true.
            assertEquals(true, it.getBooleanExtra("LAUNCH_SLOT_RESERVATION_BOTTOM_SHEET", false))
            assertEquals("/cart", it.dataString)
            assertNull(it.getStringExtra("TITLE_PUSH"))
        }
    }
}
