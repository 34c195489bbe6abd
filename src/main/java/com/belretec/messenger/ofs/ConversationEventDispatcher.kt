/*
 * Turns the chat socket's incoming events into changes of a ConversationStateHolder and turns the
 * user's actions into outgoing socket events. dispatch matches each WsEvent by class and either
 * calls a holder callback or rewrites holder.state; every appendMessage, upsertMessage and
 * publishState call here runs under holder.lock. User actions first record a local item (an unsent
 * text, or a pending menu choice, rating or form) under a fresh or given id, then send the
 * matching DeliverMessage. When the server answers with CommandExecutionFailed, the command id is
 * looked up among the menus' and forms' responseMessageIds to roll that item back.
 */
package com.belretec.messenger.ofs

import com.belretec.messenger.network.entity.event.Agent as AgentSenderDto
import com.belretec.messenger.network.entity.event.CustomerSatisfactionRequest
import com.belretec.messenger.network.entity.event.CustomerSatisfactionResponse
import com.belretec.messenger.network.entity.event.EndConversation
import com.belretec.messenger.network.entity.event.MessageDelivered as MessageDeliveredDto
import com.belretec.messenger.network.entity.event.MessageSeen
import com.belretec.messenger.network.entity.event.MessageSent
import com.belretec.messenger.network.entity.event.MessagingAllowed
import com.belretec.messenger.network.entity.event.MessagingDisallowed
import com.belretec.messenger.network.entity.event.System
import com.belretec.messenger.network.entity.event.Text
import com.belretec.messenger.network.entity.event.User
import com.belretec.messenger.network.entity.event.WsEventDto
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormRequest` as ContactFormRequest
import com.belretec.messenger.network.entity.event.`WsEventDto$StartConversation`
import com.belretec.messenger.network.entity.event.`WsEventDto$TypingStarted`
import com.belretec.messenger.network.entity.event.`WsEventDto$UserBanned`
import com.belretec.messenger.network.entity.event.`WsEventDto$UserUnbanned`
import com.belretec.messenger.ofs.ConversationStateHolder.Companion.findMessageById
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatInputResponse` as ChatInputResponse
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuRequest` as ChatMenuRequest
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ChatMenuResponse` as ChatMenuResponse
import com.belretec.messenger.support.ChatInputEvent
import com.belretec.messenger.support.ChatMenuEvent
import com.belretec.messenger.network.entity.event.FormRequest
import com.belretec.messenger.network.entity.event.FormResponse
import com.belretec.messenger.network.entity.event.FormSubmissionSuccessful
import com.belretec.messenger.support.FormRequestMessage
import com.belretec.messenger.support.FormValidationFailed
import com.belretec.messenger.support.messageFor
import com.belretec.messenger.support.IdGenerator
import com.belretec.messenger.support.SocketComponent
import com.belretec.messenger.support.WsEvent

/**
 * Hands the socket's events to the conversation's [holder] (in the order they arrive) and sends the
 * user's own: start, text, rating, end.
 */
class ConversationEventDispatcher(
    private val holder: ConversationStateHolder,
    private val socket: SocketComponent,
) {
    /**
     * Read from the holder at each call rather than cached, so an event sent before
     * ConversationStarted carries whatever id the state held at that moment.
     */
    private val conversationId get() = holder.state.conversationId

    fun dispatch(event: WsEvent) {
        // ConversationEnded maps kind "terminal" to TERMINAL and any other value to NOT_TERMINAL.
        // CommandExecutionFailed goes to both the menu and the form rollback, and each acts only
        // on an item holding that command id. Events with no branch here, such as Ping or
        // IdentifyMe, change nothing.
        when (event) {
            is WsEventDto.ConversationStarted -> update {
                // Opening the conversation also allows sending, and the organization name becomes
                // the title.
                it.copy(conversationId = event.payload.conversationId, title = event.payload.organizationName,
                    status = ConversationStatus.OPEN, canSend = true)
            }
            is WsEventDto.AgentAssignmentRequested -> synchronized(holder.lock) {
                // Appended under the lock because the holder's item list is edited directly here
                // rather than through a callback.
                holder.appendMessage(WaitingForAgentItem(event.id, event.payload.timestamp))
            }
            is WsEventDto.AgentAssigned -> with(event.payload) {
                // The agent's name fills both name parameters of AgentJoined.
                holder.onAgentJoined(AgentJoined(event.id, timestamp, id, name, name))
                // Runs after onAgentJoined and only adds the avatar; getValue throws
                // NoSuchElementException when state.agents has no entry for the payload's id.
                update { state -> state.copy(agents = state.agents + (id to state.agents.getValue(id).copy(avatarUrl = avatarUrl))) }
            }
            is WsEventDto.AgentUnassigned -> with(event.payload) {
                holder.onAgentUnassigned(AgentUnassigned(event.id, timestamp, agentId))
                // Clears the assigned agent after the holder has handled the unassignment; update
                // takes holder.lock only for its own step.
                update { it.copy(assignedAgentId = null) }
            }
            is `WsEventDto$TypingStarted` -> author(event.sender)?.let { holder.onTypingStarted(TypingStarted(it, event.id, event.payload.timestamp)) }
            is WsEventDto.DeliverMessage -> received(event)
            is MessageSent -> holder.onMessageSent(event.payload.messageId, event.payload.timestamp)
            is MessageDeliveredDto -> holder.onMessageDelivered(MessageDelivered(event.payload.messageId, event.payload.timestamp))
            is MessageSeen -> holder.onMessageSeen(event.payload.messageId, event.payload.timestamp)
            is MessagingAllowed -> update { it.copy(canSend = true) }
            is MessagingDisallowed -> update { it.copy(canSend = false) }
            is `WsEventDto$UserBanned` -> update { it.copy(isBanned = true) }
            is `WsEventDto$UserUnbanned` -> update { it.copy(isBanned = false) }
            is WsEventDto.ConversationEnded -> holder.onConversationClosed(
                ConversationClosed(if (event.kind == "terminal") TerminalState.TERMINAL else TerminalState.NOT_TERMINAL)
            )
            is WsEventDto.CommandExecutionFailed -> { menuAnswerFailed(event.payload.commandId); formRejected(event.payload) }
            is FormSubmissionSuccessful -> holder.onMessageSent(event.payload.messageId, event.payload.timestamp)
        }
    }

    private fun received(event: WsEventDto.DeliverMessage) {
        // A null sender, or a sender that author maps to null such as the user, drops the whole
        // event.
        val author = author(event.sender ?: return) ?: return
        // Payload kinds with no branch, such as the user's own responses coming back, fall into
        // the else branch and are ignored.
        when (val payload = event.payload) {
            is Text -> holder.onMessageReceived(
                MessageReceived(payload.messageId, author, payload.content.text, null, null, payload.timestamp, null, null)
            )
            is CustomerSatisfactionRequest -> holder.onCsatRequested(
                CsatRequested(payload.messageId, payload.timestamp, payload.content.ratingQuestion, null, null, null, null)
            )
            is ContactFormRequest -> synchronized(holder.lock) {
                // A contact form starts active and with no response ids.
                holder.appendMessage(ContactFormItem(payload.messageId, emptyList(), FormActive, payload.timestamp))
            }
            is ChatMenuRequest, is WsEventDto.DeliverMessage.Payload.ChatInputRequest -> menuOrInputReceived(payload, author)
            is FormRequest -> (event.toMessage() as? FormRequestMessage)?.let {
                // The item is kept only when toMessage yields a FormRequestMessage. The parsed
                // request travels with the item, so sendForm and formRejected can later read its
                // fields.
                synchronized(holder.lock) { holder.appendMessage(FormMessage(payload.messageId, emptyList(), FormActive, payload.timestamp, it)) }
            }
            // A file: its media type is its MIME type's first part, its URL the object fetched, its checksum the fingerprint kept.
            is WsEventDto.DeliverMessage.Payload.Attachment -> with(payload.content) {
                // For example, a contentType of image/png gives image; a value without a slash is
                // kept whole, because substringBefore returns the full string when the delimiter
                // is absent.
                holder.onFileMessageReceived(FileMessageReceived(payload.messageId, author, contentType.substringBefore('/'), url, name, checksum, size, null))
            }
            else -> {}
        }
    }

    // region Chat menus and input requests (the agent's menu, the user's choice; the agent's question, the user's answer)
    private fun menuOrInputReceived(payload: WsEventDto.DeliverMessage.Payload, author: Author) = when (payload) {
        is ChatMenuRequest -> with(payload.content) {
            // Each option keeps only its id and label, and the four middle parameters are passed
            // as null.
            holder.onChatMenuReceived(ChatMenuReceived(payload.messageId, author, payload.timestamp, null, null, null, null,
                title, message, options.map { MenuOption(it.id, it.label) }))
        }
        is WsEventDto.DeliverMessage.Payload.ChatInputRequest -> with(payload.content) {
            // An input request starts idle, with the flag false and no response ids, and is
            // appended directly under the lock.
            synchronized(holder.lock) { holder.appendMessage(ChatInputMessage(payload.messageId, emptyList(), payload.timestamp, false, ChatInputIdle, message, label, placeholder)) }
        }
        else -> Unit
    }

    /** The choice on [menuId]: pending until the server acknowledges the answer, then selected. */
    fun selectMenuOption(menuId: String, choice: ChatMenuEvent) {
        // The choice is recorded before sending. choice.id is also the outgoing message's id,
        // which is the id that menuAnswerFailed later matches against responseMessageIds.
        holder.onEvent(InteractionUpdateChatMenu(menuId, choice.id, choice.optionId), null)
        socket.sendEvent(WsEventDto.DeliverMessage(sender = User(), payload = ChatMenuResponse(
            choice.id, choice.conversationId, ChatMenuResponse.Content(menuId, choice.optionId), null)))
    }

    /** The answer to the question [inputId]: pending until the server acknowledges it, then submitted. */
    fun answerInput(inputId: String, answer: ChatInputEvent) {
        // Works like the menu choice: answer.id is both the id recorded with the answer and the id
        // of the sent response.
        holder.onEvent(MessageOptionsUpdated(inputId, answer.id, answer.answer), null)
        socket.sendEvent(WsEventDto.DeliverMessage(sender = User(), payload = ChatInputResponse(
            answer.id, answer.conversationId, ChatInputResponse.Content(inputId, answer.answer), null)))
    }

    /** The server refused the menu answer [commandId]: its menu fails for good. */
    private fun menuAnswerFailed(commandId: String) = synchronized(holder.lock) {
        // Only the first menu whose responseMessageIds hold commandId is changed; when none
        // matches, the state is untouched.
        val menu = holder.state.items.firstOrNull { it is ChatMenuMessage && commandId in it.responseMessageIds } as? ChatMenuMessage
        menu?.let { holder.upsertMessage(it.copy(state = ChatMenuFailed)) }
    }
    // endregion

    /** Only agents and the system write to the user; the user's own messages come back as acknowledgements. */
    private fun author(sender: WsEventDto.DeliverMessage.Sender): Author? = when (sender) {
        is AgentSenderDto -> AgentAuthor(sender.agentId)
        is System -> SystemAuthor(sender.id, sender.subType)
        else -> null
    }

    /**
     * Reads, changes and publishes inside one lock, so two concurrent updates cannot overwrite
     * each other's change.
     */
    private fun update(change: (ConversationState) -> ConversationState) = synchronized(holder.lock) {
        holder.publishState(change(holder.state))
    }

    fun startConversation(origin: String, subject: String?) {
        // Nothing is recorded locally here; the state changes only when ConversationStarted comes
        // back through dispatch.
        socket.sendEvent(`WsEventDto$StartConversation`(payload = `WsEventDto$StartConversation`.Payload(origin, subject, null)))
    }

    /** A text the user sends (again, under its [messageId]): shown at once, unsent until the server acknowledges it. */
    fun sendText(text: String, messageId: String = IdGenerator.generate()): String {
        // The text is recorded as unsent before the socket send. Passing an earlier messageId
        // reuses that id for both the local item and the outgoing Text.
        holder.addLocalMessage(LocalMessage(messageId, text), UnsentState)
        socket.sendEvent(WsEventDto.DeliverMessage(sender = User(), payload = Text(messageId, conversationId, Text.Content(null, text, null), null)))
        // Returned so the caller can later resend the same text under this id.
        return messageId
    }

    /** The user's rating of [requestId]: pending until the server acknowledges the answer. */
    fun rate(requestId: String, score: Int, label: String) {
        // One fresh id is used for both the pending rating and the outgoing response, which ties
        // the server's reply to this rating.
        val responseId = IdGenerator.generate()
        holder.onEvent(InteractionUpdateSatisfaction(requestId, responseId, score, label), null)
        socket.sendEvent(WsEventDto.DeliverMessage(sender = User(), payload = CustomerSatisfactionResponse(
            responseId, conversationId, CustomerSatisfactionResponse.Content(requestId, score, null), null)))
    }

    // region Forms in the conversation
    /** The user's answers ([values] by field key) to the form [requestId]: pending until the server accepts them. */
    fun sendForm(requestId: String, values: Map<String, String>) {
        // Generated before the lock, so the same id goes into responseMessageIds and into the sent
        // FormResponse.
        val responseId = IdGenerator.generate()
        val request = synchronized(holder.lock) {
            // synchronized is inline, so these returns leave sendForm entirely: if no form has
            // requestId, or the form has no parsed request, nothing is sent.
            val form = holder.state.findMessageById(requestId) as? FormMessage ?: return
            val request = form.request ?: return
            // The pending summary joins the non-blank answers in field order. For example, fields
            // a, b and c with values a=Ann, b=" " and c=7 give "Ann · 7"; earlier errors are
            // cleared.
            holder.upsertMessage(form.copy(responseMessageIds = form.responseMessageIds + responseId,
                state = FormPending(request.fields.mapNotNull { values[it.key]?.takeIf(String::isNotBlank) }.joinToString(" · ")), errors = emptyMap()))
            request
        }
        // Built outside the lock from the request captured inside it. Only keys the request
        // defines are sent, so keys of values outside the form are dropped, and a blank value is
        // still sent even though the summary skipped it.
        val fields = request.fields.filter { it.key in values }.associate { it.key to FormResponse.ResponseField(it.type, values[it.key], null) }
        socket.sendEvent(WsEventDto.DeliverMessage(sender = User(), payload = FormResponse(
            responseId, conversationId, FormResponse.Content(request.title, requestId, fields, request.formVersion), null)))
    }

    /** The server refused the form answer [failure]'s command: the form is editable again, each failed field with its rule's message. */
    private fun formRejected(failure: WsEventDto.CommandExecutionFailed.Payload) = synchronized(holder.lock) {
        // Only the form whose responseMessageIds contain the failed command is reset; for a menu's
        // failure no form matches and this returns.
        val form = holder.state.items.firstOrNull { it is FormMessage && failure.commandId in it.responseMessageIds } as? FormMessage
        val request = form?.request ?: return
        // A null failedValidations counts as none, which leaves the form active with no errors.
        val failed = FormValidationFailed(form.messageId, failure.commandId, failure.failedValidations.orEmpty().map { it.fieldId to it.type }, emptyMap())
        // associate keeps the last message when a field fails twice, so with two failed rules on
        // email, only the second rule's message is shown.
        holder.upsertMessage(form.copy(state = FormActive, errors = failed.failedValidations.associate { (key, code) -> key to request.messageFor(key, code) }))
    }
    // endregion

    fun endConversation() {
        // Uses the live conversationId, like every send here; nothing changes locally until
        // ConversationEnded arrives.
        socket.sendEvent(EndConversation(payload = EndConversation.Payload(conversationId, null)))
    }
}
