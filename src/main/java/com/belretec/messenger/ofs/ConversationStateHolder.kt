package com.belretec.messenger.ofs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Holds one conversation's items, agents and status. Every change replaces the immutable `state`
 * through publishState, which also emits it on stateFlow.
 */
class ConversationStateHolder(
    conversationId: String,
    val scope: CoroutineScope,
    val attachmentDownloader: AttachmentDownloader,
) {
    /** Id of the message whose reactions are currently shown, or null when none is selected. */
    var selectedMessageId: String? = null

    /**
     * Starts with the given conversation id, no items, no agents and status UNKNOWN.
     */
    var state: ConversationState = ConversationState(
        conversationId,
        emptyList(),
        null,
        null,
        emptyMap(),
        ConversationStatus.UNKNOWN,
        false,
        0,
        false
    )

    /**
     * Seeded with the initial state, so collectors receive a value before any event arrives.
     */
    val stateFlow: MutableStateFlow<ConversationState> = MutableStateFlow(state)

    /**
     * Guards the read-modify-write of `state` in onEvent, the add and mark functions and every
     * on… handler. JVM monitors are reentrant, so handlers that call upsertMessage inside
     * the lock do not deadlock.
     */
    val lock = Any()

    companion object {
        /**
         * Finds a message in the conversation state by its ID.
         *
         * @param messageId The ID of the message to find
         * @return The message if found, null otherwise
         */
        @JvmStatic
        fun ConversationState.findMessageById(messageId: String): ConversationItem? {
            // Returns the first item with this id. If several items share an id, the later ones
            // are never found here.
            return items.find {
                it.messageId == messageId
            }
        }
    }

    /**
     * Sets the delivery state of a text or file message to [UnsentState].
     *
     * @param messageId The ID of the message to update
     */
    fun markMessageUnsent(messageId: String) {
        // Only text and file messages can become unsent. A missing id or another item type returns
        // without a change, which also releases the lock.
        val deliveryState = UnsentState
        synchronized(lock) {
            val item = state.findMessageById(messageId) ?: return
            val updated = when (item) {
                is FileMessage -> item.copy(messageState = deliveryState)
                is TextMessage -> item.copy(messageState = deliveryState)
                else -> return
            }
            upsertMessage(updated)
        }
    }

    /** The uploaded file of [pending] (now at [url], which its sent message carries) takes [deliveryState] (ChatComponent.uploadAttachment). */
    fun updateAttachment(pending: com.belretec.messenger.support.PendingAttachment, @Suppress("UNUSED_PARAMETER") url: String, deliveryState: DeliveryState): Unit =
        synchronized(lock) { (state.findMessageById(pending.messageId) as? FileMessage)?.let { upsertMessage(it.copy(messageState = deliveryState)) } }

    /** Sets the delivery state of a text or file message to [FailedState] (no acknowledgement came). */
    fun markMessageFailed(messageId: String): Unit = synchronized(lock) {
        when (val item = state.findMessageById(messageId)) {
            is FileMessage -> upsertMessage(item.copy(messageState = FailedState(null)))
            is TextMessage -> upsertMessage(item.copy(messageState = FailedState(null)))
            else -> {}
        }
    }

    /**
     * Marks a message as seen.
     *
     * Agent and system messages get their seen flag set, while text and file messages
     * get a [SeenState] delivery state. If the message is not found, an error is logged.
     *
     * @param messageId The ID of the seen message
     * @param timestamp The time the message was seen
     */
    fun onMessageSeen(messageId: String, timestamp: String?): Unit = synchronized(lock) {
        // A null timestamp is stored as "" in SeenState.
        val item = state.findMessageById(messageId)
        if (item == null) {
            val errorMessage =
                "Message status updated to SEEN but it was not found in the conversation. " +
                        "messageId=$messageId, conversationId=${state.conversationId}"
            HashCombiner.logError(errorMessage)
            return
        }
        val updated = when (item) {
            is AgentMessage -> item.copy(isSeen = true)
            is AgentFileMessage -> item.copy(isSeen = true)
            is SystemMessage -> item.copy(isSeen = true)
            is TextMessage -> item.copy(messageState = SeenState(timestamp ?: ""))
            is FileMessage -> item.copy(messageState = SeenState(timestamp ?: ""))
            else -> return
        }
        upsertMessage(updated)
    }

    /**
     * Handles all possible events and dispatches calls to specific handler methods.
     *
     * This is the main entry point for processing incoming Event objects:
     * - Updates the selected message for reactions
     * - Applies specific event handling
     *
     * @param event The event to process
     * @param interactionState The interaction state to apply, or null to derive it from the event
     */
    fun onEvent(
        event: Event,
        interactionState: InteractionState?
    ) {
        synchronized(lock) {
            when (event) {
                // Reactions
                is OnShowReactions -> {
                    val messageItemId = event.messageItemId
                    // Tapping the selected message again clears the selection. Tapping another
                    // message moves the selection to it.
                    selectedMessageId = if (selectedMessageId == messageItemId) {
                        null
                    } else {
                        messageItemId
                    }
                    // The items themselves are unchanged. Only isLastMessageSelected is recomputed
                    // to follow the new selection.
                    publishState(state.copy(items = state.items.withUpdatedFlags()))
                }

                is MessageReactionReceived -> {
                    // Removes every item whose messageId equals the event's id, then recomputes
                    // the flags, so the new last item gets addLineAfter.
                    val reactions = state.items.toMutableList().apply {
                        removeAll { it.messageId == event.messageId }
                    }
                    publishState(state.copy(items = reactions.withUpdatedFlags()))
                }

                // Messages
                is MessageStateReset -> onMessageStateReset(event)

                // Interactive messages
                is InteractionUpdateSatisfaction -> onSatisfactionUpdated(event)
                is AttachmentInteractionUpdate -> onAttachmentUpdated(event)
                is InteractionUpdateChatMenu -> onChatMenuUpdated(event, interactionState)

                is MessageOptionsUpdated -> onMessageOptionsUpdated(
                    event,
                    interactionState
                )

                is FormInteractionUpdate -> onFormUpdated(event, interactionState)

                is InteractionUpdateEmpty,
                is InteractionUpdateOther -> {
                    // These events don't change the conversation items.
                }

                is CardInteractionUpdate -> onCardUpdated(event, interactionState)
                is CardAction -> onCardActionUpdated(event, interactionState)
            }
        }
    }

    /**
     * The same messageId replaces the existing item, so re-adding a message updates it in place.
     */
    fun addMessage(message: MessageSend, checksum: String, deliveryState: DeliveryState) {
        synchronized(lock) {
            upsertMessage(message.toConversationItem(checksum, deliveryState))
        }
    }

    /**
     * Adds a local message to the conversation state.
     *
     * This method is used to add messages that were created locally (not received from the server).
     * The message is added to the conversation state with the specified delivery state.
     *
     * @param message The local message to add
     * @param deliveryState The delivery state of the message
     */
    fun addLocalMessage(message: LocalMessage, deliveryState: DeliveryState) {
        synchronized(lock) {
            // Local messages start unselected with no sentAt. addLineAfter is recomputed by
            // upsertMessage anyway.
            upsertMessage(
                TextMessage(
                    messageId = message.messageId,
                    messageState = deliveryState,
                    isLastMessageSelected = false,
                    sentAt = null,
                    text = message.text,
                    addLineAfter = true
                )
            )
        }
    }

    /**
     * Updates the state when an agent joins the conversation.
     *
     * This method:
     * - Removes the waiting for agent items
     * - Adds an agent joined item to the conversation items
     * - Updates the assigned agent ID
     * - Adds the agent to the agents map
     *
     * @param agentJoined The agent joined event
     */
    fun onAgentJoined(agentJoined: AgentJoined): Unit = synchronized(lock) {
        val agent = Agent(
            name = agentJoined.agentName,
            displayName = agentJoined.agentDisplayName,
            avatarUrl = null
        )
        val newMessage = AgentJoinedItem(
            messageId = agentJoined.messageId,
            timestamp = agentJoined.timestamp,
            agent = agent
        )
        // Works on a copy. An existing entry for the same agentId is overwritten.
        val newMap = state.agents.toMutableMap().also { it[agentJoined.agentId] = agent }
        // Waiting items are removed before the joined item is appended, so the joined item ends up
        // last.
        val currentItems = state.items.filter { it !is WaitingForAgentItem }
        publishState(
            state.copy(
                items = (currentItems + newMessage).withUpdatedFlags(),
                assignedAgentId = agentJoined.agentId,
                agents = newMap
            )
        )
    }

    /**
     * Updates the state when an agent is unassigned from the conversation.
     *
     * This method:
     * - Looks up the unassigned agent
     * - Adds an agent unassigned item to the conversation items
     * - Logs an error and skips the event if the agent is unknown
     *
     * @param event The agent unassigned event
     */
    fun onAgentUnassigned(event: AgentUnassigned): Unit = synchronized(lock) {
        val agentId = event.agentId
        // An unassign event for an agent missing from agents is logged and dropped, leaving the
        // state unchanged.
        val agent = state.agents[agentId]
        if (agent != null) {
            val newMessage = AgentUnassignedItem(
                messageId = event.messageId,
                timestamp = event.timestamp,
                agent = agent
            )
            val newList = state.items + newMessage
            publishState(state.copy(items = newList.withUpdatedFlags()))
        } else {
            HashCombiner.log(6, "No agent found for agent unassigned event, the event has been skipped", null, null)
        }
    }

    /**
     * Updates the state when a message is delivered.
     *
     * This method:
     * - Checks if the message ID exists in the conversation
     * - If found, updates the message state to DELIVERED
     * - If not found, logs an error
     *
     * @param event The message delivered event
     */
    fun onMessageDelivered(event: MessageDelivered): Unit = synchronized(lock) {
        val messageId = event.messageId
        val item = state.findMessageById(messageId)
        when {
            item == null -> {
                val errorMessage =
                    "Message status updated to DELIVERED but it was not found in the conversation. " +
                            "messageId=$messageId, conversationId=${state.conversationId}"
                HashCombiner.logError(errorMessage)
            }

            // Delivery updates apply only to text and file messages. Other item types are left
            // unchanged.
            item is TextMessage -> {
                val currentState = item.messageState
                // If the message is currently SentState, DeliveredState keeps the sent timestamp.
                // Otherwise it takes the event timestamp, or "" when that is null. sentAt always
                // takes the event timestamp. For example, SentState("t1") delivered at "t2"
                // becomes DeliveredState("t1") with sentAt "t2".
                val deliveryState = if (currentState is SentState) {
                    DeliveredState(currentState.timestamp)
                } else {
                    DeliveredState(event.timestamp ?: "")
                }
                upsertMessage(
                    item.copy(
                        messageState = deliveryState,
                        sentAt = event.timestamp
                    )
                )
            }

            item is FileMessage -> {
                val currentState = item.messageState
                val deliveryState = if (currentState is SentState) {
                    DeliveredState(currentState.timestamp)
                } else {
                    DeliveredState(event.timestamp ?: "")
                }
                upsertMessage(
                    item.copy(
                        messageState = deliveryState,
                        sentAt = event.timestamp
                    )
                )
            }
        }
    }

    /**
     * Updates the state when a message fails to deliver to the server.
     *
     * This method:
     * - Checks if the status is FAILED_TO_DELIVER
     * - Checks if a file message with the event ID exists in the conversation
     * - If found, updates the message state to FAILED
     * - If not found, logs an error
     *
     * @param event The message failed event
     */
    fun onMessageFailed(event: MessageFailed): Unit = synchronized(lock) {
        // Any other status is ignored without logging.
        if (event.status != MessageStatus.FAILED_TO_DELIVER) return
        val eventId = event.eventId
        // Only file messages are matched. A text message with this id is treated as not found and
        // logged.
        val item = state.items.firstOrNull { it is FileMessage && it.messageId == eventId }
        when {
            item == null -> {
                val errorMessage =
                    "Message status updated to FAILED TO DELIVER but it was not found in the conversation. " +
                            "eventId=$eventId, conversationId=${state.conversationId}"

                HashCombiner.logError(errorMessage)
            }

            item is FileMessage -> {
                upsertMessage(item.copy(messageState = FailedState(event.reason)))
            }
        }
    }

    /**
     * Removes all typing indicators from the conversation items.
     *
     * This method should be called when a new message is received to ensure
     * typing indicators are removed as soon as a message is shown.
     */
    fun removeTypingIndicators(): Unit = synchronized(lock) {
        val currentItems = state.items
        // The flags are recomputed because removing a trailing indicator changes which item is
        // last.
        val itemsWithoutTypingIndicators = currentItems.filter { it !is TypingIndicatorItem }
        val updatedItems = itemsWithoutTypingIndicators.withUpdatedFlags()
        publishState(state.copy(items = updatedItems))
    }

    /**
     * Updates the conversation items with the correct selection and line flags.
     *
     * - Text and file messages get isLastMessageSelected set when they are the selected message,
     *   and addLineAfter set when they are the last item in the list
     * - Agent, agent file and system messages get addLineAfter set when they are the last item
     * - Chat menu and chat input messages have their state logged and addLineAfter cleared
     * - All other items are kept as they are
     */
    fun List<ConversationItem>.withUpdatedFlags(): List<ConversationItem> {
        // addLineAfter is true only for the item at lastIndex. Any change to the list must pass
        // through here again, or the previous last item keeps its flag. For [Text a, Agent b],
        // only b gets addLineAfter, and a gets isLastMessageSelected only if selectedMessageId ==
        // a. An empty list stays empty. Because this `when` is an expression without `else`, a new
        // ConversationItem subtype needs its own branch here.
        return mapIndexed { index, item ->
            when (item) {
                is TextMessage -> item.copy(
                    isLastMessageSelected = item.messageId == selectedMessageId,
                    addLineAfter = index == lastIndex
                )

                is FileMessage -> item.copy(
                    isLastMessageSelected = item.messageId == selectedMessageId,
                    addLineAfter = index == lastIndex
                )

                is AgentMessage -> item.copy(
                    addLineAfter = index == lastIndex
                )

                is AgentFileMessage -> item.copy(
                    addLineAfter = index == lastIndex
                )

                is SystemMessage -> item.copy(
                    addLineAfter = index == lastIndex
                )

                is ChatMenuMessage -> {
                    HashCombiner.logDebug("ChatMenu state - ${item.state}")
                    item.copy(
                        addLineAfter = false
                    )
                }

                is ChatInputMessage -> {
                    HashCombiner.logDebug("ChatInput state - ${item.state}")
                    item.copy(
                        addLineAfter = false
                    )
                }

                is WaitingForAgentItem -> item
                is AgentJoinedItem -> item
                is AgentUnassignedItem -> item
                is SatisfactionMessage -> item
                is AttachmentRequestMessage -> item
                is FormMessage -> item
                is ContactFormItem -> item
                is NoticeItem -> item
                is TypingIndicatorItem -> item
                is NewMessagesSeparatorItem -> item
            }
        }
    }

    /**
     * Updates the state when a message delivery state needs to be reset.
     *
     * Text and file messages get their delivery state set to [ResetState];
     * all other items are left unchanged.
     *
     * @param event The message state reset event
     */
    fun onMessageStateReset(event: MessageStateReset) {
        // Unknown ids are ignored here without logging.
        val item = state.findMessageById(event.messageId)
        when (item) {
            null -> {
                // Do nothing. The message was not found in the conversation.
            }

            is TextMessage -> {
                upsertMessage(item.copy(messageState = ResetState))
            }

            is FileMessage -> {
                upsertMessage(item.copy(messageState = ResetState))
            }

            is AgentMessage,
            is AgentFileMessage,
            is SystemMessage,
            is WaitingForAgentItem,
            is AgentJoinedItem,
            is SatisfactionMessage,
            is AgentUnassignedItem,
            is AttachmentRequestMessage,
            is NoticeItem,
            is ChatMenuMessage,
            is ChatInputMessage,
            is FormMessage,
            is NewMessagesSeparatorItem,
            is ContactFormItem,
            is TypingIndicatorItem -> {
                // Do nothing. The message can't be reset in the conversation.
            }
        }
    }

    /**
     * Updates a chat menu message with a new response and interaction state.
     *
     * @param event The chat menu interaction update
     * @param interactionState The state to apply, or null to use a pending state built from the event
     */
    fun onChatMenuUpdated(
        event: InteractionUpdateChatMenu,
        interactionState: InteractionState?
    ) {
        val item = state.findMessageById(event.messageId)
            ?: return

        // With no interactionState, a ChatMenuPending is built from the event value. An
        // interactionState that is not a ChatMenuState leaves the item unchanged. Each update
        // appends responseId, and onMessageSent uses that id to find this message again.
        val newState = interactionState ?: ChatMenuPending(event.value)

        if (item is ChatMenuMessage) {
            if (newState is ChatMenuState) {
                val updatedItem = item.copy(
                    responseMessageIds = item.responseMessageIds + event.responseId,
                    state = newState
                )
                upsertMessage(updatedItem)
            }
        }
    }

    fun onMessageOptionsUpdated(
        event: MessageOptionsUpdated,
        interactionState: InteractionState?
    ) {
        val messageId = event.messageId
        val item = state.findMessageById(messageId)
            ?: return

        // With no interactionState, a ChatInputPending is built from the event value. A state that
        // is not a ChatInputState leaves the item unchanged. The appended responseId is how
        // onMessageSent finds this message again.
        val newState = interactionState ?: ChatInputPending(event.value)

        if (item is ChatInputMessage) {
            if (newState is ChatInputState) {
                val updatedItem = item.copy(
                    responseMessageIds = item.responseMessageIds + event.responseId,
                    state = newState
                )
                upsertMessage(updatedItem)
            }
        }
    }

    /**
     * Saves an item to the state.
     */
    fun upsertMessage(newItem: ConversationItem) {
        // Matching is by messageId. An existing item is replaced at its own position, so its place
        // in the list is kept. An unknown id is appended at the end. Either way the flags of the
        // whole list are recomputed.
        val calendarItems = state.items
        val existingItem = calendarItems.find { it.messageId == newItem.messageId }
        val items = if (existingItem == null) {
            // Add the item
            calendarItems + newItem
        } else {
            // Update the existing item
            calendarItems.toMutableList().apply { set(calendarItems.indexOf(existingItem), newItem) }
        }
        publishState(state.copy(items = items.withUpdatedFlags()))
    }

    /**
     * Stores the new state and emits it to the state flow from [scope].
     *
     * @param newState the new state to publish
     */
    fun publishState(newState: ConversationState) {
        // The emitting coroutine reads `state` when it runs, not `newState`, so after quick
        // successive publishes it may emit a later state than the one passed here.
        // MutableStateFlow drops a value equal to its current one, so repeated emits of the same
        // state reach collectors once.
        state = newState
        scope.launch {
            stateFlow.emit(state)
        }
    }

    fun onFormUpdated(
        event: FormInteractionUpdate,
        interactionState: InteractionState?
    ) {
        val currentItems = state.findMessageById(event.messageId)
            ?: return

        if (currentItems !is FormMessage) {
            return
        }
        // With no interactionState, the form becomes FormPending, the state that updateItem later
        // turns into FormSubmitted. A non-FormState value leaves the form unchanged.
        val formState = interactionState ?: FormPending(event.value)
        if (formState !is FormState) {
            return
        }
        upsertMessage(
            currentItems.copy(
                responseMessageIds = currentItems.responseMessageIds + event.responseId,
                state = formState
            )
        )
    }

    fun onCardActionUpdated(
        event: CardAction,
        interactionState: InteractionState?
    ) {
        val currentItems = state.findMessageById(event.messageId)
            ?: return

        if (currentItems !is FormMessage) {
            return
        }
        // With no interactionState, the form moves straight to FormSubmitted, so a later sent
        // acknowledgement leaves it unchanged.
        val formState = interactionState ?: FormSubmitted(event.value)
        if (formState !is FormState) {
            return
        }
        upsertMessage(
            currentItems.copy(
                responseMessageIds = currentItems.responseMessageIds + event.responseId,
                state = formState
            )
        )
    }

    fun onCardUpdated(
        event: CardInteractionUpdate,
        interactionState: InteractionState?
    ) {
        val currentItems = state.findMessageById(event.messageId)
            ?: return

        if (currentItems !is FormMessage) {
            return
        }
        // With no interactionState, the form becomes FormEditing, holding a map copy of the
        // event's values.
        val formState = interactionState ?: FormEditing(event.value, event.values.toMap())
        if (formState !is FormState) {
            return
        }
        upsertMessage(
            currentItems.copy(
                responseMessageIds = currentItems.responseMessageIds + event.responseId,
                state = formState
            )
        )
    }

    fun onAttachmentUpdated(event: AttachmentInteractionUpdate) {
        val currentItems = state.findMessageById(event.messageId)
            ?: return
        if (currentItems !is AttachmentRequestMessage) {
            return
        }
        // Attachments always go to AttachmentPending. No interactionState override applies here.
        val pending = AttachmentPending(
            attachmentId = event.attachmentId,
            fileName = event.fileName,
            url = event.url
        )
        val updated = currentItems.copy(
            responseMessageIds = currentItems.responseMessageIds + event.responseId,
            state = pending
        )
        upsertMessage(updated)
    }

    fun onSatisfactionUpdated(event: InteractionUpdateSatisfaction) {
        val currentItems = state.findMessageById(event.messageId)
            ?: return

        if (currentItems is SatisfactionMessage) {
            val choice = event.choice
            // A rating with a choice stays pending until onMessageSent submits it. A rating
            // without a choice is recorded as rated straight away and is never moved to submitted
            // by updateItem.
            val satisfactionState: SatisfactionState = if (choice != null) {
                SatisfactionPending(
                    rating = event.rating,
                    choice = choice
                )
            } else {
                SatisfactionRated(event.rating)
            }
            val updated = currentItems.copy(
                responseMessageIds = currentItems.responseMessageIds + event.responseId,
                state = satisfactionState
            )
            upsertMessage(updated)
        }
    }

    /**
     * Adds a new message to the conversation.
     *
     * This method is used to add a single message to the end of the conversation.
     * It appends the message to the existing list of items.
     *
     * @param message The message to add
     */
    fun appendMessage(message: ConversationItem) {
        // Unlike upsertMessage, an item with the same messageId is not replaced. The message is
        // always added at the end.
        val items = state.items + message
        publishState(state.copy(items = items.withUpdatedFlags()))
    }

    /**
     * Handles the receipt of a file message.
     *
     * This method:
     * - Creates the file metadata from the event
     * - Checks if the file has already been downloaded
     * - Updates the bot flag based on the sender
     * - Adds the message to the conversation state
     *
     * @param event The file message received event
     */
    fun onFileMessageReceived(event: FileMessageReceived): Unit = synchronized(lock) {
        val from: Author = event.sender

        val sender: String? = if (from is AgentAuthor) {
            from.agentId
        } else {
            null
        }

        val role: String? = if (from is SystemAuthor) {
            from.role
        } else {
            null
        }
        // event.type is matched against MediaType values ignoring case. Unknown types become
        // UNKNOWN.
        val mediaType = MediaType.values().firstOrNull { it.value.equals(event.type, true) } ?: MediaType.UNKNOWN
        val fileMetadata = FileMetadata(event.objectId, mediaType, event.fileName, event.filePrintable, event.size)
        // A file already in the attachment cache is shown as downloaded, so it is not fetched
        // again.
        val downloadState =
            if (attachmentDownloader.resolveAttachment(fileMetadata) is CachedAttachment) {
                DownloadState.SUCCESS
            } else {
                DownloadState.NOT_DOWNLOADED
            }
        val caption: String = event.caption.orEmpty()

        val message = AgentFileMessage(
            messageId = event.messageId,
            addLineAfter = true,
            caption = caption,
            isSeen = false,
            metadata = fileMetadata,
            downloadState = downloadState,
            agent = if (sender != null) state.agents[sender] else null,
            isBot = role == "chatbot"
        )
        upsertMessage(message)
        // Runs after the upsert, so a new message and the removal of typing indicators are
        // published as two states.
        removeTypingIndicators()
    }

    /**
     * Handles the receipt of a chat menu message.
     *
     * This method:
     * - Creates a new ChatMenuMessage from the event in its initial state
     * - Appends the message to the conversation state
     *
     * @param event The chat menu received event
     */
    fun onChatMenuReceived(event: ChatMenuReceived): Unit = synchronized(lock) {
        val from: Author = event.sender
        val systemAuthor = if (from is SystemAuthor) from else null
        // Non-system authors have a null role, so they are never marked as bots.
        val isBot = systemAuthor?.role == "chatbot"
        val message = ChatMenuMessage(
            messageId = event.messageId,
            responseMessageIds = emptyList(),
            timestamp = event.createdAt.orEmpty(),
            addLineAfter = false,
            state = ChatMenuIdle,
            isCollapsed = false,
            reactedTo = event.reactedTo,
            translation = event.translation,
            language = event.language,
            translationLanguage = event.translationLanguage,
            isBot = isBot,
            agentName = state.agents[systemAuthor?.agentId]?.name,
            title = event.title, text = event.text, options = event.options,
        )
        appendMessage(message)
        removeTypingIndicators()
    }

    /**
     * Handles customer satisfaction request.
     *
     * This method:
     * - Creates a new SatisfactionMessage from the event
     * - Sets the rating state to its initial state
     * - Adds the message to the conversation
     *
     * @param event The CSAT requested event
     */
    fun onCsatRequested(event: CsatRequested): Unit = synchronized(lock) {
        // 1. Check that the assigned agent is known. If not, abandon CSAT request.
        val assignedAgent = state.assignedAgentId?.let {
            state.agents[it]
        }
        // The request is dropped when no agent is assigned or the assigned id has no entry in
        // agents.
        if (assignedAgent == null) {
            HashCombiner.log(
                6,
                "No agent found for customer satisfaction request, the request has been skipped",
                null,
                null
            )
            return
        }
        // 2. Create a new SatisfactionMessage with the event.
        val message = SatisfactionMessage(
            messageId = event.messageId,
            responseMessageIds = emptyList(),
            state = SatisfactionInitial,
            isSeen = false,
            timestamp = event.startedAt,
            title = event.title,
            agent = assignedAgent,
            agentDisplayName = event.agentDisplayName,
            agentName = event.agentName,
            avatarUrl = event.agentAvatarUrl,
            avatarUrlDarkMode = event.agentAvatarUrlDarkMode
        )
        // 3. Add the message to the conversation.
        appendMessage(message)
        removeTypingIndicators()
    }

    /**
     * Handles typing indicator started events.
     *
     * This method:
     * - Finds the agent responsible for the typing
     * - Creates a TypingIndicatorItem
     * - Adds it to the conversation items
     *
     * @param event The typing started event
     */
    fun onTypingStarted(event: TypingStarted): Unit = synchronized(lock) {
        val sender = event.sender
        // Agent and system authors both carry an agentId. Typing from an unknown or other author
        // is logged and ignored.
        val agentId: String? = when (sender) {
            is AgentAuthor -> sender.agentId
            is SystemAuthor -> sender.agentId
            else -> null
        }
        val agent = agentId?.let {
            state.agents[it]
        }

        if (agent != null) {
            val message = TypingIndicatorItem(
                agent = agent,
                messageId = event.messageId,
                timestamp = event.timestamp
            )
            // Indicators are appended without checking for duplicates. removeTypingIndicators
            // clears all of them at once.
            val items = state.items + message
            publishState(state.copy(items = items.withUpdatedFlags()))
        } else {
            HashCombiner.log(6, "No agent found for typing started, the request has been skipped", null, null)
        }
    }

    /**
     * Handles the receipt of a conversation message.
     *
     * This method:
     * - Creates an agent or system message from the event
     * - Adds the message to the conversation
     *
     * @param event The message received event
     */
    fun onMessageReceived(event: MessageReceived): Unit = synchronized(lock) {
        val from: Author = event.sender

        val message: ConversationItem

        // Messages from authors that are neither agents nor system are ignored.
        when (from) {
            is AgentAuthor -> {
                val messageAgent = state.agents[from.agentId]
                message = AgentMessage(
                    messageId = event.messageId,
                    addLineAfter = true,
                    caption = event.caption.orEmpty(),
                    isSeen = false,
                    nodeId = event.nodeId,
                    reactedTo = event.reactedTo,
                    agent = messageAgent,
                    timestamp = event.timestamp
                )
            }

            is SystemAuthor -> {
                val agent = state.agents[from.agentId]
                val agentName = if (agent != null) agent.name else null
                message = SystemMessage(
                    messageId = event.messageId,
                    caption = event.caption.orEmpty(),
                    isSeen = false,
                    addLineAfter = true,
                    nodeId = event.nodeId,
                    reactedTo = event.reactedTo,
                    state = null,
                    sender = from.role,
                    agentName = agentName,
                    timestamp = event.timestamp,
                    originId = event.originId,
                    inputId = event.inputId
                )
            }

            else -> return
        }

        upsertMessage(message)
        removeTypingIndicators()
    }

    fun onConversationStarted(event: ConversationStarted): Unit = synchronized(lock) {
        // The name falls back to the event's agent name, then the state title, then "".
        val agentName = event.agentName.let { it ?: state.title ?: "" }
        val agent = Agent(
            name = agentName,
            displayName = event.agentDisplayName,
            avatarUrl = event.agentAvatarUrl
        )
        val message = AgentJoinedItem(
            messageId = event.messageId,
            timestamp = event.timestamp,
            agent = agent
        )
        val agents = state.agents.toMutableMap().also {
            it[event.agentId] = agent
        }

        // Unlike onAgentJoined, waiting-for-agent items are kept here.
        val items = state.items + message
        publishState(
            state.copy(
                items = items.withUpdatedFlags(),
                assignedAgentId = event.agentId,
                agents = agents
            )
        )
    }

    fun onConversationClosed(event: ConversationClosed): Unit = synchronized(lock) {
        // When the conversation closes, text and file messages still in UnsentState are dropped.
        // Chat menus that are selecting or idle, chat inputs that are editing or idle, and forms
        // that are editing or active become expired. Pending and submitted interactions are kept
        // as they are. `&&` binds tighter than `||`, so each type check pairs with its own state
        // check.
        val messages = state.items.mapNotNull { item ->
            if (item is TextMessage && item.messageState == UnsentState ||
                item is FileMessage && item.messageState == UnsentState
            ) {
                return@mapNotNull null
            }

            when (item) {
                is ChatMenuMessage -> {
                    if ((item.state is ChatMenuSelecting || item.state is ChatMenuIdle)) {
                        item.copy(
                            state = ChatMenuExpired
                        )
                    } else {
                        item
                    }
                }

                is ChatInputMessage -> {
                    if ((item.state is ChatInputEditing || item.state is ChatInputIdle)) {
                        item.copy(
                            state = ChatInputExpired
                        )
                    } else {
                        item
                    }
                }

                is FormMessage -> {
                    if ((item.state is FormEditing || item.state is FormActive)) {
                        item.copy(
                            state = FormExpired
                        )
                    } else {
                        item
                    }
                }

                else -> item
            }
        }

        // These items skip withUpdatedFlags. removeTypingIndicators below recomputes the flags and
        // publishes a second state.
        publishState(
            state.copy(
                items = messages,
                status = if (event.terminal == TerminalState.TERMINAL) {
                    ConversationStatus.TERMINAL_CLOSE
                } else {
                    ConversationStatus.CLOSED
                }
            )
        )

        removeTypingIndicators()
    }

    fun onMessageSent(messageId: String, timestamp: String?): Unit = synchronized(lock) {
        val item = state.findMessageById(messageId)
        when {
            item == null -> {
                // The id may be a response id recorded by an interactive message's
                // responseMessageIds rather than a message id. A sent acknowledgement then
                // advances that message from its pending state to its submitted state.
                val message = state.items.firstOrNull { candidate ->
                    candidate is InteractiveMessage && candidate.responseMessageIds.contains(messageId)
                }
                if (message != null) {
                    updateItem(message, timestamp)
                } else {
                    val errorMessage =
                        "Message status updated to SENT but it was not found in the conversation. " +
                                "messageId=$messageId, conversationId=${state.conversationId}"

                    HashCombiner.logError(errorMessage)
                }
            }

            // A message that is already delivered is never moved back to SentState when a late
            // sent acknowledgement arrives.
            item is Deliverable && item.deliveryState is DeliveredState -> {
                // Do nothing. The message is already delivered.
            }

            item is TextMessage -> {
                upsertMessage(
                    item.copy(
                        messageState = SentState(timestamp),
                        sentAt = timestamp
                    )
                )
            }

            item is FileMessage -> {
                upsertMessage(
                    item.copy(
                        messageState = SentState(timestamp),
                        sentAt = timestamp
                    )
                )
            }

            else -> updateItem(item, timestamp)
        }
    }

    /**
     * Moves a pending interaction of an interactive message to its submitted state.
     *
     * @param item The interactive message
     * @param timestamp The time the response was sent
     */
    fun updateItem(item: ConversationItem, timestamp: String?) {
        // Only pending states advance to submitted, and the item's timestamp becomes the sent
        // timestamp, which may be null. Any other state leaves the item unchanged.
        when (item) {
            is SatisfactionMessage -> {
                val satisfactionState = item.state
                if (satisfactionState !is SatisfactionPending) return
                val updated = item.copy(
                    state = SatisfactionSubmitted(
                        rating = satisfactionState.rating,
                        choice = satisfactionState.choice
                    ),
                    timestamp = timestamp
                )
                upsertMessage(updated)
            }

            is AttachmentRequestMessage -> {
                val attachmentState = item.state
                if (attachmentState !is AttachmentPending) return
                val updated = item.copy(
                    timestamp = timestamp,
                    state = AttachmentSubmitted(
                        attachmentId = attachmentState.attachmentId,
                        fileName = attachmentState.fileName,
                        url = attachmentState.url
                    )
                )
                upsertMessage(updated)
            }

            is FormMessage -> {
                val formState = item.state
                if (formState !is FormPending) return
                val updated = item.copy(
                    timestamp = timestamp,
                    state = FormSubmitted(formState.value)
                )
                upsertMessage(updated)
            }

            is ContactFormItem -> {
                val formState = item.state
                if (formState !is FormPending) return
                upsertMessage(item.copy(timestamp = timestamp, state = FormSubmitted(formState.value)))
            }

            is ChatMenuMessage -> {
                val menuState = item.state
                if (menuState !is ChatMenuPending) return
                val updated = item.copy(
                    timestamp = timestamp,
                    state = ChatMenuSubmitted(menuState.value)
                )
                upsertMessage(updated)
            }

            is ChatInputMessage -> {
                val inputState = item.state
                if (inputState !is ChatInputPending) return
                val updated = item.copy(
                    timestamp = timestamp,
                    state = ChatInputSubmitted(inputState.value)
                )
                upsertMessage(updated)
            }

            else -> {
                // Nothing to do. The item can't be sent.
            }
        }
    }
}
