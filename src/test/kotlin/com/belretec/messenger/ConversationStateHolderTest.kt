/*
 * Calls ConversationStateHolder's event methods directly and reads holder.state after each call,
 * using an Unconfined scope so any work the holder launches starts on the test thread. A message
 * moves forward through sent, delivered and seen, and never moves back. Typing and rating requests
 * are dropped until an agent has joined, and a close removes unsent local messages. The last test
 * goes through ConversationEventDispatcher with a socket that sends nothing, to show that a
 * command failure affects a menu only when its command id matches the selection's.
 */
package com.belretec.messenger

import com.belretec.messenger.network.entity.event.System
import com.belretec.messenger.network.entity.event.WsEventDto
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuRequest` as ChatMenuRequest
import com.belretec.messenger.ofs.*
import com.belretec.messenger.support.ChatMenuEvent
import com.belretec.messenger.support.SocketComponent
import com.belretec.messenger.support.WsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test

/** The conversation's reducer: acknowledgements, agents, typing, ratings and the close. */
class ConversationStateHolderTest {
    private val holder = ConversationStateHolder("c1", CoroutineScope(Dispatchers.Unconfined), object : AttachmentDownloader {
        override fun resolveAttachment(attachment: FileMetadata) = com.belretec.messenger.support.AttachmentFileMissing
    })
    /**
     * A getter, so each use reads the current state rather than a snapshot.
     */
    private val items get() = holder.state.items

    private fun text(id: String) = items.single { it.messageId == id } as TextMessage

    @Test
    fun `acknowledgements move a message forward and never back`() {
        holder.addLocalMessage(LocalMessage("m1", "Hi"), UnsentState)
        holder.onMessageSent("m1", "t1")
        holder.onMessageDelivered(MessageDelivered("m1", "t2"))
        // Delivery keeps the timestamp from the sent step: t1 is kept and t2 is dropped.
        assertEquals(DeliveredState("t1"), text("m1").messageState)
        holder.onMessageSent("m1", "t3")
        // A late sent acknowledgement cannot move a delivered message back.
        assertEquals(DeliveredState("t1"), text("m1").messageState)
        holder.onMessageSeen("m1", null)
        // Seen with a null timestamp stores an empty string.
        assertEquals(SeenState(""), text("m1").messageState)
        holder.onMessageSent("unknown", "t4")
        // An acknowledgement for an unknown id is ignored and adds no item.
        assertEquals(1, items.size)
    }

    @Test
    fun `typing and ratings need a known agent, a message clears the typing`() {
        holder.onTypingStarted(TypingStarted(AgentAuthor("a1"), "ty1", null))
        holder.onCsatRequested(CsatRequested("r1", null, "How did we do?", null, null, null, null))
        // With no agent joined, both the typing event and the rating request are dropped.
        assertEquals(emptyList<ConversationItem>(), items)

        holder.onAgentJoined(AgentJoined("j1", null, "a1", "Ola", "Ola N."))
        holder.onTypingStarted(TypingStarted(AgentAuthor("a1"), "ty2", null))
        // Once the agent has joined, the same typing event adds one indicator.
        assertEquals(1, items.count { it is TypingIndicatorItem })
        holder.onMessageReceived(MessageReceived("m2", AgentAuthor("a1"), "Hello", null, null, null, null, null))
        // The agent's message replaces the indicator, leaving only the join and the message.
        assertEquals(listOf("j1", "m2"), items.map { it.messageId })
        holder.onCsatRequested(CsatRequested("r1", null, "How did we do?", null, null, null, null))
        // The rating request now takes the joined agent's name.
        assertEquals("Ola", (items.last() as SatisfactionMessage).agent.name)
    }

    @Test
    fun `a close drops unsent messages and says whether it is final`() {
        holder.addLocalMessage(LocalMessage("m1", "sent"), UnsentState)
        holder.onMessageSent("m1", "t1")
        holder.addLocalMessage(LocalMessage("m2", "never sent"), UnsentState)
        holder.onConversationClosed(ConversationClosed(TerminalState.NOT_TERMINAL))
        // m2 was never acknowledged as sent, so the close removes it and keeps m1.
        assertEquals(listOf("m1"), items.map { it.messageId })
        assertEquals(ConversationStatus.CLOSED, holder.state.status)
        holder.onConversationClosed(ConversationClosed(TerminalState.TERMINAL))
        // A second, terminal close moves the status from CLOSED to TERMINAL_CLOSE.
        assertEquals(ConversationStatus.TERMINAL_CLOSE, holder.state.status)
    }

    @Test
    fun `only the failure of a menu's own answer makes it terminal`() {
        val events = ConversationEventDispatcher(holder, object : SocketComponent {
            override fun connectionState() = MutableStateFlow(null)
            override fun sendEvent(event: WsEvent) {}
        })
        // Builds a failure for conversation c1 that carries the given command id.
        fun failed(commandId: String) = WsEventDto.CommandExecutionFailed("f", WsEventDto.CommandExecutionFailed.Payload("c1", "invalid", commandId, "t", null, null))
        val options = listOf(ChatMenuRequest.ChatMenuOption("o-1", "A"), ChatMenuRequest.ChatMenuOption("o-2", "B"))
        events.dispatch(WsEventDto.DeliverMessage(sender = System("bot", null, "chatbot"),
            payload = ChatMenuRequest("menu1", "c1", ChatMenuRequest.Content(null, null, options, "Pick"), null)))
        // The selection is sent as command r1 for option o-2, which leaves the menu pending on
        // that option.
        events.selectMenuOption("menu1", ChatMenuEvent("r1", "c1", "o-2"))
        events.dispatch(failed("other"))
        // A failure for another command leaves the menu pending.
        assertEquals(ChatMenuPending("o-2"), (items.single() as ChatMenuMessage).state)
        events.dispatch(failed("r1"))
        assertEquals(ChatMenuFailed, (items.single() as ChatMenuMessage).state)
    }
}
