/*
 * Checks the knowledge base's board opened from the chat's front page: a category shows its first
 * page of articles, a button loads the next, and an article opens with its feedback question. A
 * board made to fail shows its error and no categories.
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

/** The knowledge base's board from the customer service chat's front page, from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatKnowledgeBaseBoardTest : StartedChat() {
    /**
     * Opens Orders, pages once, then opens an article from the second page.
     */
    @Test
    fun `a category opens with its first page of articles, the next page follows, and an article opens`() {
        val ui = launch("/support").also { app = it }
        ui.waitFor("Find articles")
        ui.click("Find articles")
        ui.waitFor("Orders")
        ui.click("Orders")
        // The More articles button marks the end of the first page.
        val firstPage = ui.waitFor("More articles")
        assertTrue(firstPage, "Returns and refunds" in firstPage && "Cancelling an order" in firstPage)
        // This article belongs to the second page, so it must be missing here.
        assertFalse(firstPage, "The order confirmation" in firstPage)
        ui.click("More articles")
        // Once the second page is in, the button is gone, since no further page is offered.
        assertFalse(ui.waitFor("The order confirmation"), "More articles" in ui.dump())
        ui.click("The order confirmation")
        // The feedback question shows that the article view opened.
        assertTrue(ui.waitFor("Was this article helpful?").contains("Was this article helpful?"))
    }

    @Test
    fun `a board that does not load shows its error`() {
        // Set before launch so the board's load fails.
        chat.knowledgeBase.board.down = true
        val ui = launch("/support").also { app = it }
        ui.waitFor("Find articles")
        ui.click("Find articles")
        val screen = ui.waitFor("The knowledge base could not be loaded")
        // The error shows without any category from the board.
        assertTrue(screen, "The knowledge base could not be loaded" in screen && "Orders" !in screen)
    }
}
