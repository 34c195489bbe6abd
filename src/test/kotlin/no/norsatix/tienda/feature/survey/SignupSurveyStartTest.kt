/*
 * Checks the sign-up survey that the home offers as a pop-up when the shop's page settings carry a
 * survey_id. Each test sets that id to 3 before launching, so the home offers survey 3. The first
 * test answers both questions, then checks the ids and the text recorded for survey 3. It also
 * checks that the server log holds exactly one answer PATCH, and that the home no longer shows the
 * survey once closed. The second test closes at the first question and checks that a dismissal was
 * recorded and that survey_id was dropped from the page settings.
 */
package no.norsatix.tienda.feature.survey

import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.testing.StartedApp
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The sign-up survey the home offers as its pop-up: answered to the end, or dismissed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class SignupSurveyStartTest : StartedApp() {

    @Test
    fun `the home's survey pop-up is answered to its end and sent once`() {
        // Set before launch, so the page settings the app first loads already name survey 3.
        server.state.pageSettings["survey_id"] = JsonPrimitive(3)
        val ui = launch()
        ui.waitFor("How do you plan your meals?")
        ui.click("A week at a time")
        ui.click("Ok")
        ui.waitFor("Who do you cook for?")
        ui.click("Two of us")
        ui.type("Any diet we should know of?", "No fish")
        ui.click("Ok")
        ui.waitFor("Thanks! Your home page follows your answers.")
        val sent = server.surveys.sent[ShopServer.ANONYMOUS to 3]!!
        assertEquals(listOf(31, 312), sent.answers)
        assertEquals(mapOf(11 to "No fish"), sent.texts)
        // Two "Ok" presses, but the answers go out in a single PATCH to the answer path.
        assertEquals(1, server.log.count { it.startsWith("PATCH /api/v1/surveys/3/answer/") })
        // After the thanks, the pop-up is closed, and the home must come back without the survey's
        // questions.
        ui.click("Close#2")
        assertTrue(ui.waitFor("(Home)").let { "Who do you cook for?" !in it })
    }

    @Test
    fun `closing the survey dismisses it and the home no longer offers it`() {
        server.state.pageSettings["survey_id"] = JsonPrimitive(3)
        val ui = launch()
        ui.waitFor("How do you plan your meals?")
        ui.click("Close")
        // Returns the screen text once the first question is gone, or after the wait runs out.
        val home = ui.waitFor { "How do you plan your meals?" !in it }
        assertEquals(listOf(ShopServer.ANONYMOUS to 3), server.surveys.dismissed)
        // The home's text is the failure message. Dismissing must remove survey_id, so the home
        // stops offering the survey.
        assertFalse(home, "survey_id" in server.state.pageSettings)
    }
}
