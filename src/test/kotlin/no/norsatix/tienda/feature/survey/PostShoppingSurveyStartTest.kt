/*
 * Drives the survey that a push opens, from the push through to what the shop server records. The
 * helper delivers a push whose command opens a survey and whose json-url names survey 7's detail
 * path. It then hands the tap's intent to the running activity's onNewIntent. Each test first
 * launches the app and waits for the home before tapping. It then answers by visible text and
 * checks what server.surveys.sent holds for ShopServer.ANONYMOUS and survey 7. It also checks how
 * many review requests the InAppReviewUtil from Koin counted. The second test stops the server
 * before the tap, so the first load fails, and restarts it before the retry.
 */
package no.norsatix.tienda.feature.survey

import android.content.Intent
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.start.Pushes
import no.norsatix.tienda.stubs.ShopServer
import no.norsatix.tienda.testing.StartedApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The post-shopping survey a push opens: its question tree, the answers sent, the receipt and review request. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class)
class PostShoppingSurveyStartTest : StartedApp() {

    /**
     * Needs a launched UiDriver, because the intent goes to its activity. The json-url's survey id
     * 7 is the key the tests later read from server.surveys.sent.
     */
    private fun tapSurveyPush(ui: no.norsatix.tienda.start.UiDriver) {
        Pushes.receive(mapOf("title" to "Your delivery", "command" to "open-survey", "json-url" to "/api/v1/surveys/7/detail/basic/"))
        // As Android hands a tapped notification's intent to the single-top activity.
        ReflectionHelpers.callInstanceMethod<Unit>(ui.activity, "onNewIntent", ClassParameter.from(Intent::class.java, Pushes.tap()))
    }

    @Test
    fun `a survey push opens the survey, the picked answer's follow-up comes next, and the end sends all answers and shows the receipt`() {
        // The push is tapped only once the home shows, so onNewIntent reaches an activity whose
        // first screen is up.
        val ui = launch()
        ui.waitFor("(Home)")
        tapSurveyPush(ui)
        ui.waitFor("How was your delivery?")
        ui.click("Okay")
        // Okay's follow-up, not Great's.
        assertTrue(ui.waitFor("What could be better?").let { "What did you like?" !in it })
        ui.click("Timing")
        ui.click("Packaging")
        // The exclusive answer clears the others.
        ui.click("Nothing in particular")
        ui.type("Tell us more", "All fine")
        ui.click("Ok")
        ui.waitFor("Thanks, glad it went fine.")
        // No sign-in took place, so the answers are recorded under ShopServer.ANONYMOUS. The !!
        // fails the test when nothing was sent for survey 7.
        val sent = server.surveys.sent[ShopServer.ANONYMOUS to 7]!!
        // Only two ids are sent: Timing and Packaging, ticked and then cleared, do not appear.
        assertEquals(listOf(72, 723), sent.answers)
        // Free texts are keyed by question id.
        assertEquals(mapOf(3 to "All fine"), sent.texts)
        assertTrue(sent.complete)
        // Only a "Great" asks for a store review.
        assertEquals(0, get<InAppReviewUtil>(InAppReviewUtil::class.java).requestCount)
    }

    @Test
    fun `a survey that failed to load loads on retry, and a review is asked for after a great delivery`() {
        val ui = launch()
        ui.waitFor("(Home)")
        // With the server down, loading the survey fails and the screen offers "Try again".
        server.stop()
        tapSurveyPush(ui)
        ui.waitFor("Try again")
        // Same port as before, so the address the app was started with reaches the server again.
        restartServer()
        ui.click("Try again")
        ui.waitFor("How was your delivery?")
        ui.click("Great")
        ui.waitFor("What did you like?")
        ui.click("On time")
        ui.click("Ok")
        ui.waitFor("Thank you for your answers!")
        // Exactly one review request, made because "Great" was picked.
        assertEquals(1, get<InAppReviewUtil>(InAppReviewUtil::class.java).requestCount)
        assertEquals(listOf(71, 711), server.surveys.sent[ShopServer.ANONYMOUS to 7]!!.answers)
    }
}
