/*
 * Opens the design gallery from its native link and visits each index row in turn. For each row it
 * checks a text only that page shows, then goes back. It then opens a select and checks that the
 * option picked replaces the one shown before.
 */
package no.norsatix.tienda.feature.debug

import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The design gallery from its native link: the index's rows open their pages, and back returns to the index. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class DesignGalleryTest : StartedApp() {

    @Test
    fun `the design index opens its pages and back returns to it, a select shows the option picked`() {
        val ui = launch("/android_native/design")
        ui.waitFor("Section header")
        // Each pair is a row label and a text that only its page shows.
        for ((row, shown) in listOf(
            "Card" to "High elevation", "Chip" to "Selected hover", "Divider" to "No divider", "Filter chip" to "Label", "Pill" to "Open right",
            "Section header" to "Header 169 NOK", "CalloutMessage" to "Retry payment", "Tip" to "Spotlight heading", "Tabs" to "Tab 6",
        )) {
            ui.click(row)
            val page = ui.waitFor(shown)
            // "Data display" belongs to the index, so its absence shows the page really replaced
            // it.
            assertTrue(page, shown in page && "Data display" !in page)
            ui.back()
            ui.waitFor("Data display")
        }
        assertTrue(ui.dump(), "Kolibri components" in ui.dump())
        ui.click("Select")
        ui.waitFor("Option 2")
        ui.click("Option 2")
        ui.click("Option 3")
        // Picking Option 3 closes the menu, so Option 2 disappears and only the picked option is
        // shown.
        val picked = ui.waitFor { "Option 2" !in it }
        assertTrue(picked, "Option 3" in picked && "Option 1" !in picked)
    }
}
