package no.norsatix.tienda.feature.recipe

import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The recipes tab when the recipe service fails, from the app's start. A class of its own (so a JVM of its own): after
 * several app starts on the recipe screens in one JVM, a new start stays blank (cause not found yet).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "h1600dp")
class RecipeTabFailureTest : StartedApp() {

    @Test
    fun `with the recipe service down the tab shows the failure and loads on retry`() {
        server.recipes.down = true
        val ui = launch("/recipes")
        ui.waitFor("Try again")
        server.recipes.down = false
        ui.click("Try again")
        assertTrue(ui.dump(), "Apple pancakes" in ui.waitFor("Apple pancakes"))
    }
}
