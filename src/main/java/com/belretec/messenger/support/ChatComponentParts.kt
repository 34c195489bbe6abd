package com.belretec.messenger.support

import com.belretec.messenger.network.entity.event.IdentifyMe
import com.belretec.messenger.network.entity.event.Text
import com.belretec.messenger.network.entity.event.User
import com.belretec.messenger.network.entity.event.WsEventDto
import com.belretec.messenger.network.entity.event.`WsEventDto$DeliverMessage$Payload$ContactFormResponse` as ContactFormResponseDto
import com.belretec.messenger.network.entity.event.`WsEventDto$StartConversation`
import com.belretec.messenger.ofs.AgentFileMessage
import com.belretec.messenger.ofs.AgentMessage
import com.belretec.messenger.ofs.ConversationItem
import com.belretec.messenger.ofs.FileMessage
import com.belretec.messenger.ofs.FileMetadata
import com.belretec.messenger.ofs.FormActive
import com.belretec.messenger.ofs.FormMessage
import com.belretec.messenger.ofs.FormPending
import com.belretec.messenger.ofs.FormSubmitted
import com.belretec.messenger.ofs.LocalMessage
import com.belretec.messenger.ofs.MediaType
import com.belretec.messenger.ofs.SeenState
import com.belretec.messenger.ofs.SystemMessage
import com.belretec.messenger.ofs.TextMessage
import com.belretec.messenger.ofs.ConversationStateHolder.Companion.findMessageById
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import timber.log.Timber

// ChatComponent's parts: its state is the ofs conversation's (one holder, one ConversationState, its items and delivery
// states under the names ChatComponent gives them), its events the socket's, and what no file holds written here.

typealias ConversationStateHolder = com.belretec.messenger.ofs.ConversationStateHolder
typealias ConversationStatus = com.belretec.messenger.ofs.ConversationStatus
typealias DeliveryState = com.belretec.messenger.ofs.DeliveryState
typealias SentState = com.belretec.messenger.ofs.SentState
typealias DeliveredState = com.belretec.messenger.ofs.DeliveredState
typealias ReadState = com.belretec.messenger.ofs.SeenState
typealias FailedState = com.belretec.messenger.ofs.FailedState
typealias PendingState = com.belretec.messenger.ofs.UnsentState
typealias CustomerMessageItem = TextMessage
typealias CustomerAttachmentItem = FileMessage
typealias AgentMessageItem = AgentMessage
typealias AgentAttachmentItem = AgentFileMessage
typealias SystemMessageItem = SystemMessage
typealias NewMessagesSeparatorItem = com.belretec.messenger.ofs.NewMessagesSeparatorItem
typealias ChatEvent = WsEvent
/** A request the chat hands to the server (ChatComponent.handleRequest): an event of the socket. */
typealias ChatRequest = WsEvent

/** What ChatComponent offers the chat's screens. */
interface ChatComponentContract {
    var conversationStateHolder: ConversationStateHolder
    suspend fun runWithTimeoutCallbacks(requestId: String, request: Function<Unit>, onResponse: () -> Unit, onTimeout: (() -> Unit)?, timeout: Long)
    fun publishEvent(event: ChatEvent)
}

object ChatLogger {
    fun log(message: String) = Timber.i(message)
    fun logError(@Suppress("UNUSED_PARAMETER") level: Int, message: String, tag: String?, throwable: Throwable?) = Timber.tag(tag ?: "ChatComponent").e(throwable, message)
}

class HistoryNotFoundException : Exception("no history")
class ConversationStartFailedException : Exception("the conversation did not start")

/** Set once a request's answer came, so a later timeout does nothing. */
class ResponseFlag { @Volatile var isSet = false }

// region Unsent messages (kept by ChatRepository per conversation until acknowledged)
sealed class UnsentMessage { abstract val messageId: String }
data class PendingTextMessage(override val messageId: String, val text: String) : UnsentMessage()
/** A picked [file] of [conversationId] to upload and send under [messageId]. */
data class PendingAttachment(override val messageId: String, val file: PickedAttachment, val checksum: String, val conversationId: String) : UnsentMessage()
data class StoredUnsentMessage(val conversationId: String, val message: UnsentMessage)
// endregion

/** Logs the user in anonymously: the socket identifies again (and on each new socket) as that user. */
class AuthComponent(private val socket: MessengerSocket) {
    /** IdentifyMe has no phone: only the e-mail identifies. */
    fun authenticateAnonymousUser(@Suppress("UNUSED_PARAMETER") phone: String, email: String) = socket.identify(IdentifyMe.Payload("anonymous", null, email))
}

/** Shows the user's own events, as they are published, in their conversation: a text unsent, a contact form answered pending. */
class AllConversationsStateHolder(private val conversation: ConversationStateHolder) {
    fun onEvent(event: ChatEvent) {
        val payload = (event as? WsEventDto.DeliverMessage)?.payload ?: return
        when (payload) {
            is Text -> conversation.addLocalMessage(LocalMessage(payload.messageId, payload.content.text), PendingState)
            is ContactFormResponseDto -> synchronized(conversation.lock) {
                (conversation.state.findMessageById(payload.content.replyToMessageId) as? com.belretec.messenger.ofs.ContactFormItem)?.let {
                    conversation.upsertMessage(it.copy(responseMessageIds = it.responseMessageIds + payload.messageId, state = FormPending(payload.content.message)))
                }
            }
            else -> {}
        }
    }
}

enum class ContactFormKind { RESPONSE }

object ChatItemMapper {
    fun toAttachmentEvent(pending: PendingAttachment, messageId: String, name: String, url: String): ChatEvent = WsEventDto.DeliverMessage(
        sender = User(), payload = WsEventDto.DeliverMessage.Payload.Attachment(messageId, pending.conversationId,
            WsEventDto.DeliverMessage.Payload.Attachment.Content(url, name, pending.file.contentType, pending.file.size, pending.checksum), null))

    fun toPendingAttachmentItem(pending: PendingAttachment, checksum: String, deliveryState: DeliveryState): ConversationItem =
        FileMessage(pending.messageId, deliveryState, false, null, pending.file.name, checksum, true)

    /** The answer to the contact form [messageId]: the name and e-mail, and all that was filled as its message. */
    fun toContactFormEvent(conversationId: String, messageId: String, @Suppress("UNUSED_PARAMETER") kind: ContactFormKind, timestamp: String?,
        firstName: String?, lastName: String?, email: String?, phoneNumber: String?): ChatEvent {
        val name = listOfNotNull(firstName, lastName).joinToString(" ").ifEmpty { null }
        return WsEventDto.DeliverMessage(sender = User(), payload = ContactFormResponseDto(IdGenerator.generate(), conversationId,
            ContactFormResponseDto.Content(messageId, listOfNotNull(name, email, phoneNumber).joinToString("\n"), email, name), timestamp))
    }
}

// region The *Block lambdas (compiled coroutine bodies): what each runs under ChatComponent's timeouts
typealias ChatBlock = suspend CoroutineScope.() -> Any?

/** Waits until the [socket] is verified in one of [states], then runs [block]. */
fun VerifiedSocketBlock(socket: MessengerSocket, block: ChatBlock, states: List<VerificationState>, @Suppress("UNUSED_PARAMETER") continuation: Any?): ChatBlock = {
    socket.connectionState().first { (it as? VerifiedResult)?.verificationState in states }
    block()
}

/** Case 7: starts a conversation (from [origin]) and waits until it is open. */
fun ChatSuspendLambda(component: ChatComponent, origin: String, @Suppress("UNUSED_PARAMETER") continuation: Any?, @Suppress("UNUSED_PARAMETER") case: Int): ChatBlock = {
    component.publishEvent(`WsEventDto$StartConversation`(payload = `WsEventDto$StartConversation`.Payload(origin, null, null)))
    component.conversationStateHolder.stateFlow.first { it.status == ConversationStatus.OPEN }
}

/** Sends [message] again: a text as it was, a file uploaded first. */
fun SendUnsentMessageBlock(component: ChatComponent, message: UnsentMessage, @Suppress("UNUSED_PARAMETER") continuation: Any?): ChatBlock = {
    when (message) {
        is PendingTextMessage -> component.publishEvent(WsEventDto.DeliverMessage(sender = User(), payload = Text(message.messageId,
            component.conversationStateHolder.state.conversationId, Text.Content(null, message.text, null), null)))
        is PendingAttachment -> component.uploadAttachment(message, message.messageId)
    }
}

fun HandleRequestBlock(request: ChatRequest, component: ChatComponent, @Suppress("UNUSED_PARAMETER") continuation: Any?): ChatBlock = {
    component.publishEvent(request)
}

/** The state of the message [messageId] once the server answered it (acknowledged or failed). */
private suspend fun ChatComponent.answerTo(messageId: String) = conversationStateHolder.stateFlow
    .first { (it.findMessageById(messageId) as? com.belretec.messenger.ofs.Deliverable)?.deliveryState.let { s -> s != null && s != PendingState } }
    .findMessageById(messageId)

/** Runs [request], then waits for the answer to [requestId]: [onResponse] runs once it came. */
fun CallbackRequestBlock(component: ChatComponent, request: Function<Unit>, requestId: String, answered: ResponseFlag, onResponse: () -> Unit,
    @Suppress("UNUSED_PARAMETER") continuation: Any?): ChatBlock = {
    @Suppress("UNCHECKED_CAST") (request as () -> Unit)()
    component.answerTo(requestId)
    answered.isSet = true
    onResponse()
}

/** Waits for the answer to the message [messageId]: [onResponse] with the message when sent, [onError] with its state when it failed. */
fun ShowChatRequestBlock(component: ChatComponent, onResponse: Function1<*, Unit>, messageId: String, answered: ResponseFlag, onError: Function1<*, Unit>?,
    @Suppress("UNUSED_PARAMETER") continuation: Any?): ChatBlock = {
    val message = component.answerTo(messageId)
    answered.isSet = true
    val state = (message as com.belretec.messenger.ofs.Deliverable).deliveryState
    @Suppress("UNCHECKED_CAST")
    if (state is FailedState) (onError as ((DeliveryState) -> Unit)?)?.invoke(state) else (onResponse as (ConversationItem?) -> Unit)(message)
}

/** Runs [request] with its callbacks: sent ([onSent]), answered ([onResponse]), refused ([onError]); each answer sets its flag. */
fun ResponseRequestBlock(request: Function<Unit>, onResponse: Function<Unit>, @Suppress("UNUSED_PARAMETER") component: ChatComponent, answered: ResponseFlag,
    onSent: Function<Unit>, onError: Function<Unit>, failed: ResponseFlag, @Suppress("UNUSED_PARAMETER") onTimeout: () -> Unit,
    @Suppress("UNUSED_PARAMETER") continuation: Any?): ChatBlock = {
    @Suppress("UNCHECKED_CAST")
    (request as suspend (() -> Unit, () -> Unit, () -> Unit) -> Unit)(
        { (onSent as () -> Unit)() }, { answered.isSet = true; (onResponse as () -> Unit)() }, { failed.isSet = true; (onError as () -> Unit)() })
}
// endregion

// region A conversation's history (GET conversations/{id}/history beside the socket): its events, oldest first
interface HistoryEvent { val id: String }
data class ProjectChangedEvent(override val id: String, val projectId: String) : HistoryEvent
data class CustomerMessageEvent(override val id: String, val userId: String, val name: String, val avatarUrl: String?, val text: String, val timestamp: String?) : HistoryEvent
data class AgentMessageEvent(override val id: String, val userId: String, val name: String?, val avatarUrl: String?, val title: String?, val text: String, val timestamp: String?) : HistoryEvent
data class SystemMessageEvent(override val id: String, val text: String, val timestamp: String?) : HistoryEvent
data class CustomerAttachmentEvent(override val id: String, val userId: String, val name: String, val checksum: String, val timestamp: String?) : HistoryEvent
data class AgentAttachmentEvent(override val id: String, val userId: String, val url: String, val name: String, val contentType: String, val size: Long, val checksum: String?) : HistoryEvent
data class MessageDeliveredEvent(override val id: String, val messageId: String, val timestamp: String?) : HistoryEvent
data class MessageReadEvent(override val id: String, val messageId: String, val timestamp: String?) : HistoryEvent
data class MessageFailedEvent(override val id: String, val messageId: String, val detail: String?) : HistoryEvent
data class FormRequestEvent(override val id: String, val formId: String, val status: String?, val isSubmittable: Boolean, val actions: List<String>,
    val addedActions: List<String>, val removedActions: List<String>, val submittedItems: List<String>) : HistoryEvent
data class FormResponseEvent(override val id: String, val fields: Map<String, String>, val note: String?) : HistoryEvent
data class FormSubmittedEvent(override val id: String, val formId: String) : HistoryEvent
data class ContactFormRequestEvent(override val id: String, val formId: String, val status: String?) : HistoryEvent
data class ContactFormResponseEvent(override val id: String, val firstName: String?, val lastName: String?, val email: String?) : HistoryEvent
enum class CloseType { TERMINAL, NORMAL }
data class ConversationClosedEvent(override val id: String, val closeType: CloseType) : HistoryEvent
data class CustomerBlockedEvent(override val id: String) : HistoryEvent
data class CustomerUnblockedEvent(override val id: String) : HistoryEvent
data class ReconnectedEvent(override val id: String) : HistoryEvent
data class DisconnectedEvent(override val id: String) : HistoryEvent

/** The history's tags (key `type`, kebab-case). */
val HISTORY_TAGS: Map<Class<out HistoryEvent>, String> = mapOf(
    ProjectChangedEvent::class.java to "project-changed", CustomerMessageEvent::class.java to "customer-message",
    AgentMessageEvent::class.java to "agent-message", SystemMessageEvent::class.java to "system-message",
    CustomerAttachmentEvent::class.java to "customer-attachment", AgentAttachmentEvent::class.java to "agent-attachment",
    MessageDeliveredEvent::class.java to "message-delivered", MessageReadEvent::class.java to "message-read",
    MessageFailedEvent::class.java to "message-failed", FormRequestEvent::class.java to "form-request",
    FormResponseEvent::class.java to "form-submission", FormSubmittedEvent::class.java to "form-submitted",
    ContactFormRequestEvent::class.java to "contact-form-request", ContactFormResponseEvent::class.java to "contact-form-response",
    ConversationClosedEvent::class.java to "conversation-closed", CustomerBlockedEvent::class.java to "customer-blocked",
    CustomerUnblockedEvent::class.java to "customer-unblocked", ReconnectedEvent::class.java to "reconnected",
    DisconnectedEvent::class.java to "disconnected",
)

/** Who wrote in the history: the ofs Agent (its title is not kept). */
@Suppress("FunctionName")
fun ParticipantInfo(name: String, avatarUrl: String?, @Suppress("UNUSED_PARAMETER") title: String?) = com.belretec.messenger.ofs.Agent(name, name, avatarUrl)

enum class ItemDate { UNSET }
sealed class FormSubmissionState
data class Submitted(val fields: Map<String, String>) : FormSubmissionState()
data class SubmittedWithNote(val fields: Map<String, String>, val note: String) : FormSubmissionState()
object NotSubmitted : FormSubmissionState()
sealed class ContactFormState
data class ContactFormFilled(val firstName: String?, val lastName: String?, val email: String?) : ContactFormState()
object ContactFormEmpty : ContactFormState()
/** Carried by agent items of the SDK's screen; the ofs items carry none. */
class AgentDetailsPayload

/** The history's form as the conversation's form item: submitted (with what was sent) or active. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FormItem(id: String, date: ItemDate, other: FormSubmissionState, isFormSubmitted: Boolean, status: String?, isSubmittable: Boolean,
    issuingUser: com.belretec.messenger.ofs.Agent, actions: List<String>, addedActions: List<String>, removedActions: List<String>,
    submittedItems: List<String>): ConversationItem = FormMessage(id, emptyList(), when (other) {
    is Submitted -> FormSubmitted(other.fields.values.joinToString(" · "))
    is SubmittedWithNote -> FormSubmitted((other.fields.values + other.note).joinToString(" · "))
    NotSubmitted -> if (isFormSubmitted) FormSubmitted("") else FormActive
}, null)

/** The history's contact form as the conversation's contact form item: submitted with what was filled, else active. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ContactFormItem(id: String, date: ItemDate, status: String?, other: ContactFormState, isFormSubmitted: Boolean): ConversationItem =
    com.belretec.messenger.ofs.ContactFormItem(id, emptyList(), when (other) {
        is ContactFormFilled -> FormSubmitted(listOfNotNull(listOfNotNull(other.firstName, other.lastName).joinToString(" ").ifEmpty { null }, other.email).joinToString("\n"))
        ContactFormEmpty -> if (isFormSubmitted) FormSubmitted("") else FormActive
    }, null)

// The SDK items' members the history merge reads, on the ofs items: seen/read by delivery, no quick replies or agent details.
val TextMessage.isSeen get() = messageState is SeenState
val FileMessage.isSeen get() = messageState is SeenState
val FileMessage.quickReplies: List<String>? get() = null
val FileMessage.payload: Any? get() = null
val AgentMessage.quickReplies: List<String>? get() = null
val AgentMessage.payload: Any? get() = null
val AgentMessage.isRead get() = isSeen
val AgentFileMessage.isRead get() = isSeen
val SystemMessage.isRead get() = isSeen
val ConversationItem.timestamp: String? get() = when (this) {
    is AgentMessage -> timestamp
    is SystemMessage -> timestamp
    is TextMessage -> sentAt
    is FileMessage -> sentAt
    else -> null
}
// The ofs items have no history-style flags: the item before the separator stays as it is.
@Suppress("UNUSED_PARAMETER") fun AgentMessage.copy(isHistory: Boolean, isReconnected: Boolean) = this
@Suppress("UNUSED_PARAMETER") fun AgentFileMessage.copy(isHistory: Boolean, isMaxLevel: Boolean) = this
@Suppress("UNUSED_PARAMETER") fun SystemMessage.copy(isHistory: Boolean, isBlocked: Boolean) = this

interface ConversationStateMerger

/** Turns a history's message events into the conversation's items, with their senders and delivery as the history tells them. */
class DefaultConversationStateMerger : ConversationStateMerger {
    @Suppress("UNUSED_PARAMETER")
    fun mergeItem(
        item: HistoryEvent, userData: Map<String, com.belretec.messenger.ofs.Agent>, deliveryStates: Map<String, DeliveryState>,
        seenStates: Map<String, Boolean>, submittedForms: Map<String, Boolean>, lastMessageId: String?, quickReplies: Map<String, List<String>?>,
        agentDetails: Map<String, AgentDetailsPayload>, history: List<HistoryEvent>, status: ConversationStatus, next: HistoryEvent?, projectId: String,
    ): ConversationItem? {
        // A message ends its group when the next one is by someone else (or there is none).
        val lastOfGroup = next == null || writer(next) != writer(item)
        fun delivery(id: String, timestamp: String?) = deliveryStates[id] ?: if (seenStates[id] == true) SeenState(timestamp ?: "") else SentState(timestamp)
        return when (item) {
            is CustomerMessageEvent -> TextMessage(item.id, delivery(item.id, item.timestamp), false, item.timestamp, item.text, lastOfGroup)
            is CustomerAttachmentEvent -> FileMessage(item.id, delivery(item.id, item.timestamp), false, item.timestamp, item.name, item.checksum, lastOfGroup)
            is AgentMessageEvent -> AgentMessage(item.id, lastOfGroup, item.text, deliveryStates[item.id] is SeenState, null, null, userData[item.userId], item.timestamp)
            is AgentAttachmentEvent -> AgentFileMessage(item.id, lastOfGroup, "", deliveryStates[item.id] is SeenState,
                FileMetadata(item.url, MediaType.values().firstOrNull { it.value == item.contentType.substringBefore('/') } ?: MediaType.DOCUMENT,
                    item.name, item.checksum, item.size), DownloadState.NOT_DOWNLOADED, userData[item.userId], false)
            is SystemMessageEvent -> SystemMessage(item.id, item.text, deliveryStates[item.id] is SeenState, lastOfGroup, null, null, null, "system", null, item.timestamp, null, null)
            else -> null
        }
    }

    private fun writer(event: HistoryEvent) = when (event) {
        is CustomerMessageEvent -> event.userId
        is CustomerAttachmentEvent -> event.userId
        is AgentMessageEvent -> event.userId
        is AgentAttachmentEvent -> event.userId
        else -> null
    }
}
// endregion
