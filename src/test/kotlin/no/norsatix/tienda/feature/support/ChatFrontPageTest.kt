/*
 * Checks the chat's front page: a failed load and its reload, the greeting, the agent photos, the
 * list of past conversations, and settings taken from the signed-in user. The chat server's
 * conversations and their down flag are set before launch, and the shop's support config request
 * is checked in the shop server's log.
 */
package no.norsatix.tienda.feature.support

import com.belretec.messenger.support.TokenManager
import no.norsatix.tienda.data.repository.user.token.StoredTokenManager
import no.norsatix.tienda.start.OnlineTiendaApplication
import no.norsatix.tienda.stubs.ChatServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The chat's front page and its settings from the app's start, against the chat stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = OnlineTiendaApplication::class, qualifiers = "w411dp-h1400dp")
class ChatFrontPageTest : StartedChat() {
    /**
     * The page first fails, then reloads and lists an ended conversation, which opens read-only.
     */
    @Test
    fun `a failed front page reloads into the greeting, agent photos and the session's ended conversation, opened read-only`() {
        // An ended conversation is seeded, so the reloaded page lists it as ended.
        chat.conversations += ChatServer.Conversation("c-9").apply { texts += "Where is my order?"; ended = true }
        // Set before launch so the first load fails.
        chat.conversationsDown = true
        val ui = launch("/support").also { app = it }
        assertTrue(ui.dump(), "Reload" in ui.waitFor("Something went wrong"))
        // Set back before Reload, so the second load succeeds.
        chat.conversationsDown = false
        ui.click("Reload")
        val page = ui.waitFor("Where is my order? · Ended")
        // The Norwegian greeting and its subline are followed by the section of earlier
        // conversations, in this order.
        assertTrue(page, "Hei, vi er her for å hjelpe\nSpør oss om bestillingen din\nPrevious conversations" in page)
        // Three photo requests must arrive before served and expected can be compared.
        ui.waitFor { chat.photosServed.size == 3 }
        // Sets are compared, so the order in which photos are fetched does not matter.
        assertEquals(chat.frontPageAgents.toSet(), chat.photosServed.toSet())
        ui.click("Where is my order? · Ended")
        val opened = ui.waitFor("Back")
        // An ended conversation shows no message field and no way to continue.
        assertTrue(opened, "The conversation has ended" in opened && "Message" !in opened && "Continue to conversation" !in opened)
    }

    /**
     * Signs in first, so the chat takes the user's details from the shop.
     */
    @Test
    fun `a signed-in user's chat takes their name and e-mail and the shop's language, a language picked in the chat reloads the settings`() {
        (get<TokenManager>(TokenManager::class.java) as StoredTokenManager).saveToken(server.state.signIn("ana@shop.test", "secret")!!)
        val ui = launch("/support").also { app = it }
        val page = ui.waitFor("Hei, vi er her for å hjelpe")
        // The name and e-mail are filled in from the account, and the shop's support config was
        // requested.
        assertTrue(page, "Ana Berg" in page && "ana@shop.test" in page && server.log.any { "/customer-support/config/" in it })
        ui.click("Continue to conversation")
        ui.waitFor("Message")
        // The chat's login carries the account's name and e-mail.
        assertEquals(listOf("Ana Berg" to "ana@shop.test"), chat.identities.map { it.name to it.email })
        ui.click("Menu")
        // Picking sv in the chat's menu reloads the settings in that language.
        ui.click("sv")
        val screen = ui.waitFor("Hej, vi finns här för att hjälpa")
        // The Swedish greeting replaces the Norwegian one; both are checked so a page holding both
        // would fail.
        assertTrue(screen, "Hej, vi finns här för att hjälpa" in screen && "Hei, vi er her for å hjelpe" !in screen)
    }
}
