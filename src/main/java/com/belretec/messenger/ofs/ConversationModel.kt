/*
 * Models the chat as data: a ConversationState snapshot holding the conversation's items, its
 * agents by id and its status, plus the delivery and interaction states that items carry and the
 * events that report changes. Every item is a ConversationItem found by messageId. Items the user
 * sends also implement Deliverable, and items the user answers implement InteractiveMessage, which
 * gathers the ids of those answers. The support package builds these items from a fetched history,
 * adds the user's own published events to them and suspends until a message's delivery state
 * changes, so the state classes below are what those waits test. HashCombiner sends its log calls
 * to Timber.
 */
package com.belretec.messenger.ofs

import timber.log.Timber

// The conversation's items, states and events as ConversationStateHolder reads and makes them.

data class Agent(val name: String, val displayName: String?, val avatarUrl: String?)

/**
 * ChatSuspendLambda publishes a start-conversation event and then suspends until the holder's
 * state reaches OPEN, so a conversation that stays in any other status keeps that wait pending.
 */
enum class ConversationStatus { UNKNOWN, OPEN, CLOSED, TERMINAL_CLOSE }

data class ConversationState(
    val conversationId: String,
    val items: List<ConversationItem>,
    val assignedAgentId: String?,
    val title: String?,
    val agents: Map<String, Agent>,
    val status: ConversationStatus,
    val isBanned: Boolean,
    val unseenCount: Int,
    val canSend: Boolean,
) {
    /**
     * Returns conversationId itself, so id and conversationId can never differ.
     */
    val id: String get() = conversationId
}

sealed class DeliveryState
/**
 * When a history message has no entry in deliveryStates and is not marked seen,
 * DefaultConversationStateMerger gives it SentState with the message's own timestamp, which may be
 * null.
 */
data class SentState(val timestamp: String?) : DeliveryState()
data class DeliveredState(val timestamp: String?) : DeliveryState()
/**
 * Unlike the other states, this timestamp can't be null; the history merge substitutes an empty
 * string when a seen message has none.
 */
data class SeenState(val timestamp: String) : DeliveryState()
data class FailedState(val reason: String?) : DeliveryState()
/**
 * The support package calls this PendingState. answerTo treats an item in this state, or one with
 * no delivery state, as still waiting, and it resumes on any other state.
 */
object UnsentState : DeliveryState()
object ResetState : DeliveryState()

sealed interface InteractionState
sealed interface ChatMenuState : InteractionState
object ChatMenuIdle : ChatMenuState
object ChatMenuSelecting : ChatMenuState
data class ChatMenuPending(val value: String) : ChatMenuState
data class ChatMenuSubmitted(val value: String) : ChatMenuState
object ChatMenuExpired : ChatMenuState
/** The server refused the choice (command-execution-failed for its answer): terminal, nothing is chosen any more. */
object ChatMenuFailed : ChatMenuState
sealed interface ChatInputState : InteractionState
object ChatInputIdle : ChatInputState
object ChatInputEditing : ChatInputState
data class ChatInputPending(val value: String) : ChatInputState
data class ChatInputSubmitted(val value: String) : ChatInputState
object ChatInputExpired : ChatInputState
/**
 * A history form maps to these states. Submitted fields become FormSubmitted, with their values
 * joined by " · " and any note appended last. An unsubmitted form becomes FormSubmitted("") if it
 * is already flagged submitted, and FormActive otherwise.
 */
sealed interface FormState : InteractionState
object FormActive : FormState
data class FormEditing(val value: String, val values: Map<String, String>) : FormState
/**
 * AllConversationsStateHolder sets this on a contact form item when the user's answer is
 * published, and it carries the answer's message text.
 */
data class FormPending(val value: String) : FormState
data class FormSubmitted(val value: String) : FormState
object FormExpired : FormState
sealed interface SatisfactionState : InteractionState
object SatisfactionInitial : SatisfactionState
data class SatisfactionPending(val rating: Int, val choice: String) : SatisfactionState
data class SatisfactionRated(val rating: Int) : SatisfactionState
data class SatisfactionSubmitted(val rating: Int, val choice: String) : SatisfactionState
sealed interface AttachmentState : InteractionState
data class AttachmentPending(val attachmentId: String, val fileName: String, val url: String) : AttachmentState
data class AttachmentSubmitted(val attachmentId: String, val fileName: String, val url: String) : AttachmentState

/** A message the user answers; its answers' ids are acknowledged one by one. */
interface InteractiveMessage {
    /**
     * AllConversationsStateHolder appends the id of each published contact-form answer to this
     * list, so the list grows by one entry per answer sent.
     */
    val responseMessageIds: List<String>
}

/**
 * ShowChatRequestBlock reads this after its wait and calls onError only for FailedState; every
 * other answered state goes to onResponse along with the item.
 */
interface Deliverable {
    val deliveryState: DeliveryState
}

/**
 * DefaultConversationStateMerger matches value against the part of a content type before '/'. For
 * example, "image/png" gives IMAGE, while "application/pdf" matches nothing and falls back to
 * DOCUMENT, not UNKNOWN.
 */
enum class MediaType(val value: String) { IMAGE("image"), VIDEO("video"), AUDIO("audio"), DOCUMENT("document"), UNKNOWN("unknown") }
/**
 * In the history merge, objectId holds the attachment's URL and filePrintable holds its checksum;
 * the support package also reads that checksum through FileMetadata.checksum.
 */
data class FileMetadata(val objectId: String, val mediaType: MediaType, val fileName: String, val filePrintable: String?, val size: Long)
typealias DownloadState = com.belretec.messenger.support.DownloadState

/** A file already downloaded: the one kept under its name is the one asked for. */
typealias CachedAttachment = com.belretec.messenger.support.AttachmentFileValid
typealias AttachmentDownloader = com.belretec.messenger.support.AttachmentDownloader

/**
 * This is the key that findMessageById and the delivery waits use to look items up.
 */
sealed class ConversationItem {
    abstract val messageId: String
}

/**
 * In the support package, isSeen is true only when messageState is SeenState. The history merge
 * sets addLineAfter when the next event is by a different writer or when there is no next event.
 */
data class TextMessage(
    override val messageId: String,
    val messageState: DeliveryState,
    val isLastMessageSelected: Boolean,
    val sentAt: String?,
    val text: String,
    val addLineAfter: Boolean,
) : ConversationItem(), Deliverable {
    /**
     * Exposes messageState under the Deliverable name, so the waits in ChatComponentParts can read
     * any sent item the same way.
     */
    override val deliveryState get() = messageState
}

data class FileMessage(
    override val messageId: String,
    val messageState: DeliveryState,
    val isLastMessageSelected: Boolean,
    val sentAt: String?,
    val fileName: String,
    val checksum: String,
    val addLineAfter: Boolean,
) : ConversationItem(), Deliverable {
    override val deliveryState get() = messageState
}

/**
 * From history, isSeen is true only when the delivery map holds SeenState for this id. The agent
 * is looked up by the event's user id, so an unknown writer leaves it null.
 */
data class AgentMessage(
    override val messageId: String,
    val addLineAfter: Boolean,
    val caption: String,
    val isSeen: Boolean,
    val nodeId: String?,
    val reactedTo: String?,
    val agent: Agent?,
    val timestamp: String?,
) : ConversationItem()

data class AgentFileMessage(
    override val messageId: String,
    val addLineAfter: Boolean,
    val caption: String,
    val isSeen: Boolean,
    val metadata: FileMetadata,
    val downloadState: DownloadState,
    val agent: Agent?,
    val isBot: Boolean,
) : ConversationItem()

/**
 * System messages from history carry sender "system" and leave nodeId, reactedTo, state,
 * agentName, originId and inputId null.
 */
data class SystemMessage(
    override val messageId: String,
    val caption: String,
    val isSeen: Boolean,
    val addLineAfter: Boolean,
    val nodeId: String?,
    val reactedTo: String?,
    val state: InteractionState?,
    val sender: String?,
    val agentName: String?,
    val timestamp: String?,
    val originId: String?,
    val inputId: String?,
) : ConversationItem()

/**
 * Because title, text and options have defaults, callers that pass only the required fields get an
 * untitled menu with empty text and no options.
 */
data class ChatMenuMessage(
    override val messageId: String,
    override val responseMessageIds: List<String>,
    val timestamp: String?,
    val addLineAfter: Boolean,
    val state: ChatMenuState,
    val isCollapsed: Boolean,
    val reactedTo: String?,
    val translation: String?,
    val language: String?,
    val translationLanguage: String?,
    val isBot: Boolean,
    val agentName: String?,
    val title: String? = null,
    val text: String = "",
    val options: List<MenuOption> = emptyList(),
) : ConversationItem(), InteractiveMessage

data class MenuOption(val id: String, val label: String)

/** The agent's question ([text]); the user's answer goes in a field labelled [label]. */
data class ChatInputMessage(
    override val messageId: String,
    override val responseMessageIds: List<String>,
    val timestamp: String?,
    val addLineAfter: Boolean,
    val state: ChatInputState,
    val text: String = "",
    val label: String = "",
    val placeholder: String? = null,
) : ConversationItem(), InteractiveMessage

data class WaitingForAgentItem(override val messageId: String, val timestamp: String?) : ConversationItem()
data class AgentJoinedItem(override val messageId: String, val timestamp: String?, val agent: Agent) : ConversationItem()
data class AgentUnassignedItem(override val messageId: String, val timestamp: String?, val agent: Agent) : ConversationItem()
data class NoticeItem(override val messageId: String, val text: String) : ConversationItem()
/** Where the unread part of a fetched history starts (ChatComponent.updateConversationState). */
data class NewMessagesSeparatorItem(val timestamp: String?) : ConversationItem() {
    /**
     * This id is fixed, so every separator shares one messageId, unlike other items whose id is
     * passed in.
     */
    override val messageId: String get() = "new-messages"
}
data class TypingIndicatorItem(val agent: Agent, override val messageId: String, val timestamp: String?) : ConversationItem()

data class SatisfactionMessage(
    override val messageId: String,
    override val responseMessageIds: List<String>,
    val state: SatisfactionState,
    val isSeen: Boolean,
    val timestamp: String?,
    val title: String?,
    val agent: Agent,
    val agentDisplayName: String?,
    val agentName: String?,
    val avatarUrl: String?,
    val avatarUrlDarkMode: String?,
) : ConversationItem(), InteractiveMessage

/**
 * Because state is nullable, a request can exist with neither a pending nor a submitted
 * attachment.
 */
data class AttachmentRequestMessage(
    override val messageId: String,
    override val responseMessageIds: List<String>,
    val state: AttachmentState?,
    val timestamp: String?,
) : ConversationItem(), InteractiveMessage

/** The agent's form ([request]: its fields and their rules) with the messages of the rules its fields broke, by field key. */
data class FormMessage(
    override val messageId: String,
    override val responseMessageIds: List<String>,
    val state: FormState,
    val timestamp: String?,
    val request: com.belretec.messenger.support.FormRequestMessage? = null,
    val errors: Map<String, String> = emptyMap(),
) : ConversationItem(), InteractiveMessage

/** The agent's contact form (ChatComponent's ContactFormItem): active, pending once answered, submitted once acknowledged. */
data class ContactFormItem(
    override val messageId: String,
    override val responseMessageIds: List<String>,
    val state: FormState,
    val timestamp: String?,
) : ConversationItem(), InteractiveMessage

// Who wrote a message.
sealed class Author
data class AgentAuthor(val agentId: String) : Author()
data class SystemAuthor(val agentId: String?, val role: String?) : Author()
object UserAuthor : Author()

// The user's own messages as they are added.
data class LocalMessage(val messageId: String, val text: String)
data class MessageSend(val messageId: String, val fileName: String)

/**
 * Builds the same FileMessage as ChatItemMapper.toPendingAttachmentItem: not selected, with no
 * send time, and with a line after it.
 */
fun MessageSend.toConversationItem(checksum: String, deliveryState: DeliveryState): ConversationItem =
    FileMessage(messageId, deliveryState, false, null, fileName, checksum, true)

// What happens in the conversation.
sealed class Event
data class OnShowReactions(val messageItemId: String) : Event()
data class MessageReactionReceived(val messageId: String) : Event()
data class MessageStateReset(val messageId: String) : Event()
/**
 * Here choice may be null, while SatisfactionPending and SatisfactionSubmitted both require one.
 */
data class InteractionUpdateSatisfaction(val messageId: String, val responseId: String, val rating: Int, val choice: String?) : Event()
data class AttachmentInteractionUpdate(
    val messageId: String, val responseId: String, val attachmentId: String, val fileName: String, val url: String,
) : Event()
data class InteractionUpdateChatMenu(val messageId: String, val responseId: String, val value: String) : Event()
data class MessageOptionsUpdated(val messageId: String, val responseId: String, val value: String) : Event()
data class FormInteractionUpdate(val messageId: String, val responseId: String, val value: String) : Event()
object InteractionUpdateEmpty : Event()
object InteractionUpdateOther : Event()
data class CardInteractionUpdate(val messageId: String, val responseId: String, val value: String, val values: List<Pair<String, String>>) : Event()
data class CardAction(val messageId: String, val responseId: String, val value: String) : Event()

data class AgentJoined(val messageId: String, val timestamp: String?, val agentId: String, val agentName: String, val agentDisplayName: String?)
data class AgentUnassigned(val messageId: String, val timestamp: String?, val agentId: String)
data class MessageDelivered(val messageId: String, val timestamp: String?)
enum class MessageStatus { FAILED_TO_DELIVER }
data class MessageFailed(val eventId: String, val status: MessageStatus, val reason: String?)
data class FileMessageReceived(
    val messageId: String, val sender: Author, val type: String, val objectId: String, val fileName: String,
    val filePrintable: String?, val size: Long, val caption: String?,
)
data class ChatMenuReceived(
    val messageId: String, val sender: Author, val createdAt: String?, val reactedTo: String?,
    val translation: String?, val language: String?, val translationLanguage: String?,
    val title: String?, val text: String, val options: List<MenuOption>,
)
data class CsatRequested(
    val messageId: String, val startedAt: String?, val title: String?, val agentDisplayName: String?, val agentName: String?,
    val agentAvatarUrl: String?, val agentAvatarUrlDarkMode: String?,
)
data class TypingStarted(val sender: Author, val messageId: String, val timestamp: String?)
data class MessageReceived(
    val messageId: String, val sender: Author, val caption: String?, val nodeId: String?, val reactedTo: String?,
    val timestamp: String?, val originId: String?, val inputId: String?,
)
data class ConversationStarted(
    val messageId: String, val timestamp: String?, val agentId: String, val agentName: String?, val agentDisplayName: String?,
    val agentAvatarUrl: String?,
)
enum class TerminalState { TERMINAL, NOT_TERMINAL }
data class ConversationClosed(val terminal: TerminalState)

/** The conversation's log. */
object HashCombiner {
    /**
     * Each call goes to Timber. log keeps the caller's priority and throwable, while logError,
     * logDebug and warn fix the level at error, debug and warning.
     */
    fun log(priority: Int, message: String, tag: String?, throwable: Throwable?) = Timber.log(priority, throwable, message)
    fun logError(message: String) = Timber.e(message)
    fun logDebug(message: String) = Timber.d(message)
    fun warn(message: String) = Timber.w(message)
}
