/*
 * Checks the knowledge base's search, reached from the board on the chat's front page. openSearch
 * launches the app and stores its driver in app, waits for the board's categories to load, and
 * opens the search. The search server's failure counter lets a test make the first search fail and
 * the retry succeed.
 */
package no.norsatix.tienda.feature.support

import no.norsatix.tienda.start.OnlineTiendaApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The knowledge base's search, opened from the board on the chat's front page, from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatKnowledgeBaseSearchTest : StartedChat() {
    /**
     * Orders is waited for so that the board has loaded before the search is opened from it.
     */
    private fun openSearch() = launch("/support").also { app = it }.apply {
        waitFor("Find articles")
        click("Find articles")
        waitFor("Orders")
        click("Search articles")
    }

    /**
     * The query refund matches one article, which then opens.
     */
    @Test
    fun `a query shows its matching articles and a result opens its article`() {
        val ui = openSearch()
        ui.type("What are you looking for?", "refund")
        val results = ui.waitFor("When refunds arrive")
        // Only matching articles are listed; an article without the word is missing.
        assertFalse(results, "The order confirmation" in results)
        ui.click("When refunds arrive")
        assertTrue(ui.waitFor("Was this article helpful?").contains("Was this article helpful?"))
    }

    @Test
    fun `a failed search shows its error and the refresh retries it`() {
        // Set to 1 so that only the first search fails.
        chat.knowledgeBase.search.failures.set(1)
        val ui = openSearch()
        ui.type("What are you looking for?", "refund")
        // While the error shows, no result is on screen.
        assertFalse(ui.waitFor("The search failed"), "When refunds arrive" in ui.dump())
        ui.click("Retry")
        val results = ui.waitFor("When refunds arrive")
        // After the retry the error is gone and the results show.
        assertFalse(results, "The search failed" in results)
    }
}
