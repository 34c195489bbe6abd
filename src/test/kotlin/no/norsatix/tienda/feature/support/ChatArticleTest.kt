/*
 * Follows a knowledge-base link sent by the agent in the chat to its article, and checks that the
 * article's feedback and comment reach the knowledge-base server in order. The agent is assigned
 * first, because the link comes in the agent's message.
 */
package no.norsatix.tienda.feature.support

import no.norsatix.tienda.start.OnlineTiendaApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A knowledge-base article linked in the customer service chat, from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatArticleTest : StartedChat() {
    /**
     * A "No" answer opens the comment field at once, and the test sends a comment through it.
     */
    @Test
    fun `a link in the agent's message opens the article, whose feedback and comment reach the server`() {
        val ui = openConversation()
        chat.assignAgent("Eva")
        ui.waitFor("Eva joined")
        // articleLink builds a link to the article with the id refund-time.
        chat.agentSays("See " + chat.articleLink("refund-time"))
        // The link is shown as the article's title inside the agent's message, not as a raw link.
        ui.waitFor("Eva: See When refunds arrive")
        ui.click("When refunds arrive")
        ui.waitFor("Was this article helpful?")
        ui.click("No")
        // Not helpful: the comment field is open at once.
        ui.waitFor("Add comment")
        ui.type("Your comment", "It took a week")
        ui.click("Add comment")
        // The wait is for exactly two records: the rating and then the comment.
        ui.waitFor { chat.knowledgeBase.received.size == 2 }
        // The rating is recorded before the comment, each prefixed with the article id.
        assertEquals(listOf("refund-time: not helpful", "refund-time: comment It took a week"), chat.knowledgeBase.received.toList())
    }
}
