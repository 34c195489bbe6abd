/*
 * Drives one support-chat conversation over a socket: it sends events, uploads attachments,
 * resends stored unsent messages and rebuilds the conversation state from server history. Outgoing
 * events go through publishEvent, which sends each event to the socket and then passes it to the
 * all-conversations holder. Several methods first wait for the first non-null connection state and
 * act only on a verified success. Most methods read conversationStateHolder, which is lateinit and
 * must be assigned before they run. updateConversationState pulls history and unsent messages from
 * the repository and merges each message event into an item. It inserts a new-messages separator,
 * appends unsent items and forms, and publishes the result under the holder's lock. The request
 * methods wrap their blocks in withTimeout and use ResponseFlag to decide whether a timeout
 * callback still runs.
 */
package com.belretec.messenger.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class ChatComponent(
    private val socketComponent: SocketComponent,
    private val chatRepository: ChatRepository,
    private val conversationStateMerger: ConversationStateMerger,
    private val allConversationsStateHolder: AllConversationsStateHolder,
    private val attachmentDownloader: AttachmentDownloader,
    private val dispatchersProvider: DispatchersProvider,
    private val authComponent: AuthComponent
) : ChatComponentContract {

    /**
     * A SupervisorJob on the IO dispatcher, so a failing child coroutine does not cancel its
     * siblings.
     */
    private val scope = CoroutineScope(dispatchersProvider.io + SupervisorJob())
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, so it must be set
     * before any method below is called.
     */
    override lateinit var conversationStateHolder: ConversationStateHolder

    suspend fun sendContactFormResponse(formResponse: ContactFormResponse) {
        // first() suspends until a non-null connection state arrives, so this call waits for the
        // socket rather than failing at once.
        val verifiedResult = socketComponent.connectionState().filterNotNull().first()

        if (verifiedResult is VerifiedResult && verifiedResult.verificationState == VerificationState.VERIFICATION_SUCCEED) {
            val conversationId = conversationStateHolder.state.id
            val messageId = formResponse.messageId

            // The RESPONSE event is tied to the current conversation id and to the form's message
            // id, with null passed before the name fields.
            publishEvent(
                ChatItemMapper.toContactFormEvent(
                    conversationId,
                    messageId,
                    ContactFormKind.RESPONSE,
                    null,
                    formResponse.firstName,
                    formResponse.lastName,
                    formResponse.email,
                    formResponse.phoneNumber
                )
            )

            val phone = formResponse.phoneNumber
            val email = formResponse.email

            // Anonymous authentication happens only when both values are non-null and non-empty.
            // They are trimmed only after this check, so a value of just spaces passes and is sent
            // as an empty string.
            if (phone?.isNotEmpty() == true &&
                email?.isNotEmpty() == true
            ) {
                authComponent.authenticateAnonymousUser(phone.trim(), email.trim())
            }
        } else {
            ChatLogger.log(message = "ChatComponent - unable to send ContactFormResponse - not connected")
        }
    }

    suspend fun uploadAttachment(pending: PendingAttachment, messageId: String) {
        try {
            // The single upload result is wrapped in a list, so the loop body runs exactly once.
            listOf(chatRepository.uploadAttachment(pending.file, pending.checksum)).forEach { info ->
                conversationStateHolder.updateAttachment(pending, info.url, SentState(null))
                publishEvent(ChatItemMapper.toAttachmentEvent(pending, messageId, info.name, info.url))
            }
        } catch (e: Exception) {
            // Any exception from the upload, the attachment update or the publish lands here, and
            // the message is marked failed by the pending attachment's own messageId, not by the
            // messageId parameter.
            conversationStateHolder.markMessageFailed(pending.messageId)
            ChatLogger.logError(2, "Failed to upload the attachment. Error = ", null, e)
        }
    }

    suspend fun isConnected(): Boolean {
        val verifiedResult = socketComponent.connectionState().filterNotNull().first()
        // Equality with SocketConnected is all that counts, and the verification state is never
        // inspected here.
        return verifiedResult == SocketConnected
    }

    /**
     * Returns true only when verification succeeded and the repository holds a stored message with
     * this id in the current conversation. That message is then resent and true is returned once
     * sending finishes, while exceptions propagate.
     */
    suspend fun resendUnsentMessage(messageId: String): Boolean {
        val verifiedResult = socketComponent.connectionState().filterNotNull().first()

        suspend fun handleRequestUnsent(unsentMessage: UnsentMessage): Boolean {
            sendUnsentMessage(unsentMessage)
            return true
        }

        when (verifiedResult) {
            is VerifiedResult -> {
                when (verifiedResult.verificationState) {
                    VerificationState.VERIFICATION_SUCCEED -> {
                        val conversationId = conversationStateHolder.state.id
                        val unsentMessage = chatRepository.findMessage(conversationId, messageId)?.message

                        return unsentMessage?.let { handleRequestUnsent(it) } ?: false
                    }

                    else -> {}
                }
            }

            else -> {}
        }

        // Reached for any other connection state and for any verification outcome other than
        // success.
        return false
    }


    suspend fun updateConversationState(conversationId: String) {
        // A null history aborts the rebuild with HistoryNotFoundException before any state is
        // touched.
        val list = chatRepository.startHistory(conversationId) ?: throw HistoryNotFoundException()
        val currentState = conversationStateHolder.state
        val unsentMessages = chatRepository.findAllUnsentMessages(conversationId).map { it.message }
        // The cast throws ClassCastException when the injected merger is another
        // ConversationStateMerger implementation.
        val merger = conversationStateMerger as DefaultConversationStateMerger
        // The last ProjectChangedEvent wins. Its id also serves as the name for agent events that
        // carry no name.
        val projectId = list.filterIsInstance<ProjectChangedEvent>().lastOrNull()?.projectId
        val fallbackName = projectId ?: ""
        // Customer entries are added first, then agent entries overwrite any entry with the same
        // userId. For repeated customer ids, associate keeps the last event.
        val userData = list.filterIsInstance<CustomerMessageEvent>().associate {
            it.userId to ParticipantInfo(it.name, it.avatarUrl, null)
        }.toMutableMap()
        list.filterIsInstance<AgentMessageEvent>().forEach { message ->
            userData[message.userId] = ParticipantInfo(message.name ?: fallbackName, message.avatarUrl, message.title)
        }
        val deliveryStates = mutableMapOf<String, DeliveryState>()
        // History order matters here. A delivered event is kept only if no state exists yet, while
        // read and failed events always overwrite. For example, Delivered(t1) then Read(null)
        // yields ReadState(t1), but Read followed by Delivered stays ReadState.
        list.forEach { item ->
            when (item) {
                is MessageDeliveredEvent -> {
                    if (deliveryStates[item.messageId] == null) {
                        deliveryStates[item.messageId] = DeliveredState(item.timestamp)
                    }
                }
                is MessageReadEvent -> {
                    val tag = item.timestamp ?: (deliveryStates[item.messageId] as? DeliveredState)?.timestamp ?: ""
                    deliveryStates[item.messageId] = ReadState(tag)
                }
                is MessageFailedEvent -> deliveryStates[item.messageId] = FailedState(item.detail)
                else -> {}
            }
        }
        val submittedForms = list.filterIsInstance<FormSubmittedEvent>().associate { it.formId to true }
        // The issuing user is the author of the last customer message, else the author of the last
        // agent message, and null if there are neither.
        var issuingUser = list.filterIsInstance<CustomerMessageEvent>().lastOrNull()?.userId
        val conversationAgent = list.filterIsInstance<AgentMessageEvent>().lastOrNull()?.userId
        if (issuingUser == null) {
            issuingUser = conversationAgent
        }
        // Seen flags, quick replies and agent details are taken from the items already published,
        // so they survive the rebuild even though history does not carry them.
        val seenStates = currentState.items.mapNotNull { message ->
            when (message) {
                is CustomerMessageItem -> message.messageId to message.isSeen
                is CustomerAttachmentItem -> message.messageId to message.isSeen
                else -> null
            }
        }.toMap()
        val quickReplies = currentState.items.mapNotNull { message ->
            when (message) {
                is AgentMessageItem -> message.messageId to message.quickReplies
                is CustomerAttachmentItem -> message.messageId to message.quickReplies
                else -> null
            }
        }.toMap()
        // Each unsent message keeps the delivery state of a matching customer item already on
        // screen, and falls back to PendingState otherwise.
        val unsentItems = unsentMessages.map { unsent ->
            val deliveryState = currentState.items.find { it.messageId == unsent.messageId }?.let { message ->
                when (message) {
                    is CustomerMessageItem -> message.deliveryState
                    is CustomerAttachmentItem -> message.deliveryState
                    else -> null
                }
            } ?: PendingState
            when (unsent) {
                is PendingAttachment -> ChatItemMapper.toPendingAttachmentItem(unsent, "", deliveryState)
                is PendingTextMessage -> CustomerMessageItem(unsent.messageId, deliveryState, false, null, unsent.text, true)
            }
        }
        val conversationAgentDetails = currentState.items.mapNotNull { message ->
            when (message) {
                is AgentMessageItem -> (message.payload as? AgentDetailsPayload)?.let { message.messageId to it }
                is CustomerAttachmentItem -> (message.payload as? AgentDetailsPayload)?.let { message.messageId to it }
                else -> null
            }
        }.toMap()

        val ia = issuingUser?.let { userData[it] }

        // Only the first FormRequestEvent is used, and its state comes from the last
        // FormResponseEvent, with a non-null note choosing SubmittedWithNote. The whole form item
        // is dropped when ia is null.
        val formItem = list.firstOrNull { it is FormRequestEvent }?.let { item ->
            val request = item as FormRequestEvent
            val submission = list.filterIsInstance<FormResponseEvent>().lastOrNull()
            val submissionState = when {
                submission != null -> {
                    if (submission.note != null) SubmittedWithNote(submission.fields, submission.note!!) else Submitted(submission.fields)
                }
                else -> NotSubmitted
            }
            ia?.let {
                FormItem(
                    id = request.formId,
                    date = ItemDate.UNSET,
                    other = submissionState,
                    isFormSubmitted = submittedForms[request.formId] == true,
                    status = request.status,
                    isSubmittable = request.isSubmittable,
                    issuingUser = it,
                    actions = request.actions,
                    addedActions = request.addedActions,
                    removedActions = request.removedActions,
                    submittedItems = request.submittedItems
                )
            }
        }

        // The contact form also uses only the first request and the last response, but unlike the
        // form it does not depend on an issuing user.
        val contactFormItem = list.firstOrNull { it is ContactFormRequestEvent }?.let { item ->
            val contactRequest = item as ContactFormRequestEvent
            val response = list.filterIsInstance<ContactFormResponseEvent>().lastOrNull()
            val contactFormState = if (response != null) ContactFormFilled(response.firstName, response.lastName, response.email) else ContactFormEmpty
            ContactFormItem(
                id = contactRequest.formId,
                date = ItemDate.UNSET,
                status = contactRequest.status,
                other = contactFormState,
                isFormSubmitted = submittedForms[contactRequest.formId] == true
            )
        }

        // Only the latest close event counts: none means OPEN, TERMINAL means TERMINAL_CLOSE, and
        // any other close type means CLOSED.
        val closeEvent = list.filterIsInstance<ConversationClosedEvent>().lastOrNull()
        val status = when {
            closeEvent == null -> ConversationStatus.OPEN
            closeEvent.closeType == CloseType.TERMINAL -> ConversationStatus.TERMINAL_CLOSE
            else -> ConversationStatus.CLOSED
        }

        // The blocked flag follows whichever of block or unblock came last, and is false when
        // neither occurs.
        val isCustomerBlocked = list.lastOrNull { it is CustomerBlockedEvent || it is CustomerUnblockedEvent } is CustomerBlockedEvent
        val condition = list.lastOrNull { it is ReconnectedEvent || it is DisconnectedEvent } is ReconnectedEvent
        // Only these five message-like event types become items, and every other event only feeds
        // the lookup maps above.
        val filteredList = list.filter {
            it is SystemMessageEvent || it is AgentAttachmentEvent || it is CustomerAttachmentEvent || it is CustomerMessageEvent || it is AgentMessageEvent
        }
        // Id of the most recent message event
        val nonNull = filteredList.lastOrNull()?.id
        // Each item is merged together with the next filtered event, which is null for the last
        // one. The merger may return null, and such items are dropped just below.
        val res = filteredList.mapIndexed { ind, item ->
            merger.mergeItem(
                item, userData, deliveryStates, seenStates, submittedForms, nonNull, quickReplies,
                conversationAgentDetails, list, status, filteredList.getOrNull(ind + 1), projectId ?: ""
            )
        }
        val mergedList = res.filterNotNull()
        // Only unread agent attachments, agent messages and system messages can mark the first
        // unread position, while customer items never do.
        val filterProcessed = mergedList.mapNotNull { xe ->
            when (xe) {
                is AgentAttachmentItem -> if (xe.isRead) null else xe
                is AgentMessageItem -> if (xe.isRead) null else xe
                is SystemMessageItem -> if (xe.isRead) null else xe
                else -> null
            }
        }
        val oldStatus = filterProcessed.firstOrNull()
        // indexOf returns -1 when nothing is unread, and the list is then left unchanged.
        val iOld = mergedList.indexOf(oldStatus)
        val mergedLista = if (iOld != -1) {
            val modified = mergedList.toMutableList().apply {
                val oldMessage = get(iOld)
                // Separator goes right before the first unread item
                add(iOld, NewMessagesSeparatorItem(oldMessage.timestamp))
                // After the insert the separator sits at iOld, so iOld - 1 is the item just before
                // it. For example, if the first unread item is at 3, the separator goes to 3 and
                // the item at 2 gets its flags cleared. At iOld 0, getOrNull(-1) is null and
                // nothing changes.
                val previousIndex = iOld - 1

                when (val oldedMessage = getOrNull(previousIndex)) {
                    is AgentAttachmentItem -> {
                        val modifiedOldItem = oldedMessage.copy(isHistory = false, isMaxLevel = false)
                        this[previousIndex] = modifiedOldItem
                    }
                    is SystemMessageItem -> {
                        val modifiedOldItem = oldedMessage.copy(isHistory = false, isBlocked = false)
                        this[previousIndex] = modifiedOldItem
                    }

                    is AgentMessageItem -> {
                        val modifiedOldItem = oldedMessage.copy(isHistory = false, isReconnected = false)
                        this[previousIndex] = modifiedOldItem
                    }

                    else -> null
                }
            }
            modified
        } else {
            mergedList
        }
        val withUnsent = mergedLista + unsentItems
        // The final order is merged items with the separator, then unsent items, then the contact
        // form, then the form. In the copy below, userData replaces existing agent entries that
        // share a key.
        val dt2 = withUnsent + listOfNotNull(contactFormItem, formItem)
        // The one ConversationState (the ofs one) keeps the senders, status and block; it has no project,
        // issuing user or reconnect flag.
        val conversationState = currentState.copy(
            items = dt2,
            agents = currentState.agents + userData,
            status = status,
            isBanned = isCustomerBlocked,
        )

        // Publishing holds the holder's lock object, so it is serialised with any other code that
        // synchronizes on that lock.
        synchronized(conversationStateHolder.lock) {
            conversationStateHolder.publishState(conversationState)
        }
    }

    suspend fun startNewConversation(conversationId: String): Any? {
        // Up to three attempts, each limited to 10 s and followed by a 1 s pause on failure. A
        // timeout or a failed socket cast also counts as a failed attempt, so the worst case is
        // about 33 s before ConversationStartFailedException.
        repeat(3) {
            try {
                val socket = socketComponent as MessengerSocket
                return withTimeout(
                    10000L,
                    VerifiedSocketBlock(
                        socket,
                        ChatSuspendLambda(this, conversationId, null, 7),
                        listOf(VerificationState.VERIFICATION_SUCCEED),
                        null
                    )
                )
            } catch (e: Exception) {
                ChatLogger.logError(2, "Failed to start a new conversation: ", null, e)
                delay(1000L)
            }
        }
        throw ConversationStartFailedException()
    }

    suspend fun runWithTimeout(
        request: Function<Unit>,
        onResponse: Function<Unit>,
        onError: Function<Unit>,
        onSent: Function<Unit>,
        onTimeout: () -> Unit,
        time: Long
    ) {
        // Both flags are handed to the request block, and onTimeout runs only if the timeout fires
        // while neither flag is set.
        val p = ResponseFlag()
        val p2 = ResponseFlag()
        try {
            withTimeout(time, ResponseRequestBlock(request, onResponse, this, p, onSent, onError, p2, onTimeout, null))
        } catch (e: TimeoutCancellationException) {
            if (!p.isSet && !p2.isSet) {
                onTimeout.invoke()
            }
        }
    }

    override suspend fun runWithTimeoutCallbacks(
        requestId: String,
        request: Function<Unit>,
        onResponse: () -> Unit,
        onTimeout: (() -> Unit)?,
        timeout: Long
    ) {
        // A timeout runs onTimeout only when the flag is still unset and a callback was given, and
        // is otherwise swallowed.
        val p = ResponseFlag()
        try {
            withTimeout(timeout, CallbackRequestBlock(this, request, requestId, p, onResponse, null))
        } catch (e: TimeoutCancellationException) {
            if (!p.isSet && onTimeout != null) {
                onTimeout.invoke()
            }
        }
    }

    suspend fun handleRequest(request: ChatRequest) {
        // The request block runs on the IO dispatcher, so callers may invoke this from any
        // context.
        withContext(dispatchersProvider.io, HandleRequestBlock(request, this, null))
    }

    suspend fun sendUnsentMessage(message: UnsentMessage) {
        withContext(dispatchersProvider.io, SendUnsentMessageBlock(this, message, null))
    }

    override fun publishEvent(event: ChatEvent) {
        // The event goes to the socket first. If sendEvent throws, the all-conversations holder is
        // never told.
        socketComponent.sendEvent(event)
        allConversationsStateHolder.onEvent(event)
    }

    suspend fun startConversation(
        messageId: String,
        onResponse: Function1<*, Unit>,
        onError: Function1<*, Unit>? = null,
        onTimeout: Function0<Unit>? = null,
        timeout: Long = 10000L,
    ) {
        val p = ResponseFlag()
        try {
            withTimeout(timeout, ShowChatRequestBlock(this, onResponse, messageId, p, onError, null))
        } catch (e: TimeoutCancellationException) {
            // A timeout with the flag unset calls onTimeout if one was given, and otherwise marks
            // the message failed. Exceptions other than a timeout propagate to the caller.
            if (!p.isSet) {
                if (onTimeout != null) {
                    onTimeout.invoke()
                } else {
                    conversationStateHolder.markMessageFailed(messageId)
                }
            }
        }
    }
}
