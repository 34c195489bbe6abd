/*
 * Runs a whole conversation against the ChatServer started for each test. Every socket event is
 * handed to ConversationEventDispatcher, which updates ConversationStateHolder. Each step then
 * waits on the holder's stateFlow for the state it expects. Setup must go in this order: set the
 * server address, start collecting events, identify, connect with a fetched token, wait for
 * verification, and only then start the conversation. Actions the server takes, such as assigning
 * an agent, are seen only through the state changes they cause.
 */
package com.belretec.messenger

import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.ofs.*
import com.belretec.messenger.support.MessengerSocket
import com.belretec.messenger.support.SessionRepository
import com.belretec.messenger.support.VerificationState
import com.belretec.messenger.support.VerifiedResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import no.norsatix.tienda.stubs.ChatServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

/** A conversation with the chat stand-in's agent, through the socket, the dispatcher and the conversation's state. */
class ChatConversationTest {
    private val server = ChatServer()
    private val scope = CoroutineScope(Dispatchers.IO)
    private val socket = MessengerSocket(null, OkHttpClient(), scope)
    /**
     * The downloader answers missing for every attachment, so no file lookup ever happens.
     */
    private val holder = ConversationStateHolder("", scope, object : AttachmentDownloader {
        override fun resolveAttachment(attachment: FileMetadata) = com.belretec.messenger.support.AttachmentFileMissing
    })
    private val chat = ConversationEventDispatcher(holder, socket)

    /**
     * Returns the first state that passes check within 15 seconds; a timeout throws and fails the
     * test.
     */
    private fun until(check: (ConversationState) -> Boolean): ConversationState =
        runBlocking { withTimeout(15000) { holder.stateFlow.first(check) } }

    /**
     * singleOrNull gives null both when the id is absent and when it appears twice, so a
     * duplicated item fails the type checks that follow.
     */
    private fun ConversationState.item(id: String) = items.singleOrNull { it.messageId == id }

    @Before
    fun startChat() {
        MessengerSocket.serverAddress = server.start()
        // Collection starts before connect so that no event from the first handshake is missed.
        scope.launch { socket.events.collect { chat.dispatch(it) } }
        // The identity is set before connect so the socket can send it once the connection is
        // open.
        socket.identify(IdentifyMe.Payload("customer", "Ana", "ana@shop.test"))
        socket.connect(runBlocking { SessionRepository(OkHttpClient()).fetchToken()!! })
        // The conversation may start only after verification succeeds.
        runBlocking { withTimeout(15000) { socket.connectionState().first { it == VerifiedResult(VerificationState.VERIFICATION_SUCCEED) } } }
        chat.startConversation("app", null)
        // Setup is complete only when the conversation is open and shows the waiting-for-agent
        // item.
        until { it.status == ConversationStatus.OPEN && it.items.any { item -> item is WaitingForAgentItem } }
    }

    @After
    fun tearDown() {
        socket.close()
        scope.cancel()
        server.stop()
    }

    @Test
    fun `messages are acknowledged, an agent joins, types, replies and leaves`() {
        val first = chat.sendText("Where is my order?")
        // The first text counts as delivered only after the server acknowledges it, and by then
        // the server has recorded exactly that one text.
        until { (it.item(first) as? TextMessage)?.messageState is DeliveredState }
        assertEquals(listOf("Where is my order?"), server.conversations.single().texts)

        server.assignAgent("Ola", "https://img.test/ola.png")
        // Waits until the assigned agent is listed with an avatar URL.
        val joined = until { state -> state.assignedAgentId?.let { state.agents[it]?.avatarUrl } != null }
        assertEquals(Agent("Ola", "Ola", "https://img.test/ola.png"), joined.agents.getValue(joined.assignedAgentId!!))
        // Once an agent is assigned, no waiting item remains.
        assertEquals(0, joined.items.count { it is WaitingForAgentItem })

        server.agentTypes()
        until { it.items.any { item -> item is TypingIndicatorItem } }
        val second = chat.sendText("Thanks")
        // The agent's reply echoes the sent text, and it must arrive in the same state in which
        // the typing indicator is gone.
        until { state -> state.items.any { it is AgentMessage && it.caption == "You wrote: Thanks" } && state.items.none { it is TypingIndicatorItem } }
        // After the reply, the customer's own second message moves on to seen.
        until { it.item(second).let { item -> item is TextMessage && item.messageState is SeenState } }

        server.unassignAgent()
        // After unassignment, a waiting item is last again, and the unassigned item still names
        // the agent who left.
        val left = until { it.items.last() is WaitingForAgentItem }
        assertEquals("Ola", (left.items.single { it is AgentUnassignedItem } as AgentUnassignedItem).agent.name)
    }

    @Test
    fun `moderation switches sending and the ban, the end asks for a rating that is sent`() {
        server.setMessaging(false)
        // Turning messaging off and on flips canSend both ways before the ban is tested.
        until { !it.canSend }
        server.setMessaging(true)
        until { it.canSend }
        server.setBanned(true)
        until { it.isBanned }

        server.assignAgent("Ola")
        until { it.assignedAgentId != null }
        chat.endConversation()
        // Ending the conversation closes it and adds a satisfaction request from the assigned
        // agent.
        val ended = until { state -> state.status == ConversationStatus.CLOSED && state.items.any { it is SatisfactionMessage } }
        val request = ended.items.single { it is SatisfactionMessage }.messageId
        chat.rate(request, 5, "emojis")
        // The rating is sent and the request's state records the score and the category.
        until { (it.item(request) as SatisfactionMessage).state == SatisfactionSubmitted(5, "emojis") }
    }
}
