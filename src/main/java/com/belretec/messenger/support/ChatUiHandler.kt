/*
 * Dispatches the chat screen's UI callbacks through one function object whose kind code, set at
 * construction, picks the branch that runs against the owning ChatFragment. Kind 0 renders a
 * ChatUiState. A loaded state drives the toolbar motion state, the agent header, the input row,
 * the message list and scrolling. Idle shows loading, and an error shows an indefinite snackbar
 * whose dismiss action is another handler built with kind 14. Other kinds open bottom sheets, show
 * snackbars, launch pickers, send typed text, navigate, toggle the input field, preview
 * attachments and request scrolls. Kinds with no branch, such as 14, navigate back.
 */
package com.belretec.messenger.support

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlin.jvm.internal.Lambda
import se.mathem.mathem.R

/**
 * UI callbacks of the chat screen; [kind] selects which callback runs.
 */
class ChatUiHandler(
    val chatFragment: ChatFragment,
    val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * Runs inside with(chatFragment), so binding, viewModel, messageAdapter and the other fragment
     * members resolve directly. p1 is cast to the type each kind expects. A wrong type throws, and
     * null is accepted only where the cast is nullable (kinds 0, 2 and 11).
     */
    override fun invoke(p1: Any?) {
        with(chatFragment) {
            when (kind) {
                // A null state is skipped by the safe call. Only Loaded, Idle and Error are
                // handled, so any other state renders nothing.
                0 -> (p1 as ChatUiState?)?.let { uiState ->
                    if (uiState is ChatUiState.Loaded) {
                        // Null when there is no current agent id or the id is missing from the
                        // map; this later selects the no-agent toolbar states and clears the
                        // stored agent.
                        val activeAgentInfo =
                            uiState.agentsById[uiState.currentAgentId]
                        // Each chatState value falls back to null or false when chatState itself
                        // is null, both here and in the Idle branch.
                        val chatTitle = chatState?.title
                        val showLiveChatAvailability =
                            chatState?.showTyping ?: false
                        val enableLiveChat =
                            chatState?.isEnabled ?: false
                        // A loaded state always turns the loading display off.
                        setLoadingState(
                            false,
                            chatTitle,
                            showLiveChatAvailability,
                            enableLiveChat
                        )
                        val motionLayout =
                            binding.includeDixaToolbar.motionLayoutToolbar
                        val hasAgent = activeAgentInfo != null
                        val noMessagesFromUserAndAgentYet = uiState.items.isEmpty()
                        val userAndAgentChatSessionIsClosed = uiState.status == ConversationStatus.CLOSED
                        val userAndAgentChatSessionTerminated = uiState.status == ConversationStatus.TERMINAL_CLOSE
                        val userIsBannedFromTheChat = uiState.isBanned
                        // The toolbar motion state changes only once the conversation has items.
                        // With an empty list the motion layout keeps whatever state it had, and
                        // only the placeholder below changes.
                        if (!noMessagesFromUserAndAgentYet) {
                            if (hasAgent) {
                                // A ban outranks a closed status, so a banned user in a closed
                                // conversation gets the banned state. CLOSED and TERMINAL_CLOSE
                                // share one closed state.
                                val state =
                                    if (userIsBannedFromTheChat) {
                                        R.id.expanded_with_agent_banned
                                    } else {
                                        if (userAndAgentChatSessionIsClosed || userAndAgentChatSessionTerminated) {
                                            R.id.expanded_with_agent_closed
                                        } else {
                                            R.id.expanded_with_agent
                                        }
                                    }
                                motionLayout.transitionToState(state)
                            } else {
                                val state =
                                    if (userIsBannedFromTheChat) {
                                        R.id.expanded_no_agent_banned
                                    } else {
                                        if (userAndAgentChatSessionIsClosed || userAndAgentChatSessionTerminated) {
                                            R.id.expanded_no_agent_closed
                                        } else {
                                            R.id.expanded_no_agent
                                        }
                                    }
                                motionLayout.transitionToState(state)
                            }
                        }
                        // The placeholder uses the same emptiness test, so it is visible exactly
                        // when the motion-state block above was skipped.
                        binding.textViewEmptyConversationPlaceholder.setVisible(
                            uiState.items.isEmpty()
                        )
                        val toolbarHeaderBinding = binding.includeDixaToolbar
                        // viewModelFactory holds the agent last drawn in the header. The header is
                        // redrawn only when the current agent compares unequal to it, so repeated
                        // states for the same agent skip reloading the photo.
                        activeAgentInfo?.let { agentInfo ->
                            if (agentInfo != viewModelFactory) {
                                val isBotAgent = agentInfo.isBot()
                                val agentPhotoView =
                                    toolbarHeaderBinding.imageViewAgentPhoto
                                // Bots get their indicator cleared, while human agents are marked
                                // AgentOnline; the status text below follows the same split.
                                if (isBotAgent) {
                                    agentPhotoView.clearState()
                                } else {
                                    agentPhotoView.setState(AgentOnline)
                                }
                                agentPhotoView.showAgent(
                                    name = agentInfo.name,
                                    photoUrl = agentInfo.photoUrl,
                                    isBot = isBotAgent
                                )
                                toolbarHeaderBinding.textViewAgentName.text =
                                    agentInfo.name
                                toolbarHeaderBinding.textViewAgentStatus.text =
                                    getString(
                                        if (isBotAgent) {
                                            R.string.dixa_toolbar_agent_assistant
                                        } else {
                                            R.string.dixa_toolbar_agent_online
                                        }
                                    )
                                // Stores a rebuilt AgentInfo whose third field is "chatbot" for
                                // bots and null otherwise. The next state's comparison is made
                                // against this rebuilt value, not the agent taken from the map.
                                viewModelFactory = AgentInfo(
                                    agentInfo.name,
                                    agentInfo.photoUrl,
                                    if (isBotAgent) "chatbot" else null
                                )
                            } else {
                                viewModelFactory = agentInfo
                            }
                        } ?: run {
                            // With no current agent the stored value becomes null, so the next
                            // agent that appears is always drawn fresh.
                            viewModelFactory = activeAgentInfo
                        }
                        // Every status other than OPEN counts as disabled, including CLOSED and
                        // TERMINAL_CLOSE.
                        val chatDisabled = uiState.status != ConversationStatus.OPEN
                        val showSendNewMessageInput =
                            uiState.canSend && !chatDisabled
                        // The input row shows only when sending is allowed and the conversation is
                        // open. A ban does not hide it but disables the send, text and attach
                        // controls.
                        binding.run {
                            listOf(
                                editTextSendANewMessage,
                                viewHasFocusDivider,
                                buttonSend
                            ).forEach {
                                it.setVisible(showSendNewMessageInput)
                            }
                            buttonSend.isEnabled = !userIsBannedFromTheChat
                            editTextSendANewMessage.isEnabled =
                                !userIsBannedFromTheChat
                            imageViewAttachFile.isEnabled =
                                !userIsBannedFromTheChat
                            // The attach button's visibility is synced only while no error event
                            // is pending; otherwise it is left as it was.
                            if (viewModel.errorEvents.value == null) {
                                imageViewAttachFile.setVisible(
                                    showSendNewMessageInput
                                )
                            }
                        }
                        // The ended-conversation card shows for closed or terminated
                        // conversations, but only while the keyboard is hidden.
                        val isDialogClosing =
                            userAndAgentChatSessionIsClosed || userAndAgentChatSessionTerminated
                        binding.cardViewEndedConversationContainer.setVisible(
                            isDialogClosing && !keyboardObserver.isOpen
                        )
                        val newList: List<ConversationItemViewModel> =
                            uiState.items
                        // The system and form checks test the first item of the new list. The
                        // growth test compares the new item count with the adapter's list as it
                        // was before this update.
                        val firstItem =
                            newList.firstOrNull()?.data as ConversationItem?
                        val isPreviouslyExistingItemAdded =
                            (
                                uiState.items.size > messageAdapter.currentList.size
                            )
                        val addedItemIsSystem =
                            firstItem is SystemItem
                        val addedItemIsForm =
                            firstItem is FormMessage
                        val linearLayoutManager =
                            layoutManager.value as LinearLayoutManager
                        // These reads happen before submitList, so they describe the list as shown
                        // before the update. With 10 old items, a last visible position of 9 gives
                        // true and 7 gives false. With an empty old list, lastIndex is -1 and
                        // findLastVisibleItemPosition returns -1 (NO_POSITION), so the check is
                        // true.
                        val lastVisiblePosition =
                            linearLayoutManager.findLastVisibleItemPosition()
                        val oldListData =
                            messageAdapter.currentList
                        val isVisible =
                            lastVisiblePosition == oldListData.lastIndex
                        val scrollToBottom =
                            isVisible ||
                                addedItemIsSystem ||
                                addedItemIsForm
                        // Scrolls only when the list grew. A change from 10 to 11 items with
                        // position 9 visible scrolls, but an update that keeps 10 items never
                        // does, even at the bottom.
                        val shouldScroll =
                            isPreviouslyExistingItemAdded && scrollToBottom
                        messageAdapter.submitList(
                            uiState.items
                        )
                        if (shouldScroll) {
                            // Passing null removes all pending callbacks and messages from the
                            // handler. ScrollToBottomOnLayoutListener is then registered on the
                            // list, so its work runs on the list's next layout change after the
                            // adapter applies the submitted items.
                            handler.removeCallbacksAndMessages(
                                null
                            )
                            binding.recyclerViewChat.addOnLayoutChangeListener(
                                ScrollToBottomOnLayoutListener(this@with)
                            )
                        }
                        // For any status other than OPEN, the keyboard is hidden, the agent is
                        // shown as away and the list is anchored above the ended-conversation
                        // card.
                        if (uiState.status
                            != ConversationStatus.OPEN
                        ) {
                            binding.run {
                                this@with.view?.hideKeyboard()
                                // This runs only when a current agent id exists. A bot keeps the
                                // assistant label, and a human agent, or an id missing from the
                                // map, gets the away label.
                                uiState.currentAgentId?.let { agentId ->
                                    val agentInfo = uiState.agentsById[agentId]
                                    includeDixaToolbar
                                        .imageViewAgentPhoto
                                        .setState(
                                            AgentAway
                                        )
                                    includeDixaToolbar
                                        .textViewAgentStatus
                                        .text = getString(
                                        if (agentInfo != null && agentInfo.isBot()) {
                                            R.string.dixa_toolbar_agent_assistant
                                        } else {
                                            R.string.dixa_toolbar_agent_away
                                        }
                                    )
                                }
                                // Setting bottomToTop pins the bottom of the list to the top of
                                // the ended-conversation card, so the last messages stay above it.
                                recyclerViewChat
                                    .updateLayoutParams<ConstraintLayout.LayoutParams> {
                                        bottomToTop =
                                            R.id.cardViewEndedConversationContainer
                                    }
                            }
                        }
                        val unreadMessagesCount =
                            binding.includeDixaToolbar.textViewUnseenMessagesBadge
                        // The badge is hidden at zero, and counts above 99 are capped: 42 shows
                        // "42" and 100 shows "99+".
                        uiState.unseenCount.let {
                            unreadMessagesCount.setVisible(it != 0)
                            unreadMessagesCount.text = when {
                                it > 99 -> "99+"
                                else -> it.toString()
                            }
                        }
                        // A ban swaps the message list for the banned-message layout.
                        binding.recyclerViewChat
                            .setVisible(!userIsBannedFromTheChat)
                        binding.includeBannedMessage.root
                            .setVisible(userIsBannedFromTheChat)
                    } else if (uiState == ChatUiState.Idle) {
                        // Idle shows the loading state, with title and flags taken from chatState
                        // as in the loaded branch.
                        val isLoading = uiState == ChatUiState.Idle
                        val title = chatState?.title
                        val showTyping =
                            chatState?.showTyping ?: false
                        val chatInputEnabled =
                            chatState?.isEnabled ?: false
                        setLoadingState(
                            isLoading,
                            title,
                            showTyping,
                            chatInputEnabled
                        )
                    } else if (uiState is ChatUiState.Error) {
                        val throwable =
                            uiState.throwable
                        // Only ConversationStartException gets the specific message; every other
                        // throwable gets the network-issues text.
                        val stringRes =
                            if (throwable is ConversationStartException) {
                                R.string.dixa_unable_to_start_new_conversation_error
                            } else {
                                R.string.dixa_network_issues_error_message
                            }
                        // With LENGTH_INDEFINITE the snackbar stays until it is dismissed, which
                        // happens through the dismiss view wired below.
                        SnackbarUi.make(
                            binding.coordinatorLayout,
                            BaseTransientBottomBar.LENGTH_INDEFINITE
                        ).apply {
                            binding.imageViewIcon.setImageResource(
                                R.drawable.ic_dixa_snackbar_error
                            )
                            setText(stringRes)
                            configure()
                            // Kind 14 has no branch of its own, so tapping dismiss reaches the
                            // else branch and navigates back.
                            val dismissCallback = ChatUiHandler(this@with, 14)
                            binding.imageViewDismiss.setOnClick {
                                dismissCallback(it)
                            }
                            show()
                        }
                    }
                }
                1 -> {
                    // p1 is the id of a failed message. Each sheet action calls the view model
                    // with that id and then closes the sheet, and a view missing from the layout
                    // is simply left unwired.
                    val itemId = p1 as String
                    val context = requireContext()
                    val dialog = BottomSheetDialog(context)
                    val view =
                        R.layout.dixa_chat_failed_message_bottom_sheet
                    dialog.setContentView(view)
                    val buttonResend =
                        dialog.findViewById<TextView>(
                            R.id.textViewResend
                        )
                    buttonResend?.setOnClick {
                        viewModel.resendMessage(itemId)
                        dialog.dismiss()
                    }
                    val buttonDelete =
                        dialog.findViewById<TextView>(
                            R.id.textViewDelete
                        )
                    buttonDelete?.setOnClick {
                        viewModel.deleteMessage(itemId)
                        dialog.dismiss()
                    }
                    dialog.show()
                }
                2 -> {
                    // When confirmationData or its confirmation is null, the sheet keeps the
                    // layout's own texts. Submit still passes confirmationData unchanged to the
                    // view model.
                    val confirmationData =
                        p1 as FormSendConfirm?
                    val context = requireContext()
                    val dialog = BottomSheetDialog(
                        context,
                        R.style.DixaBottomSheetDialog
                    )
                    val view =
                        R.layout.dixa_form_send_confirm_bottom_sheet_dialog
                    dialog.setContentView(view)
                    val message =
                        dialog.findViewById<TextView>(
                            R.id.textViewQuestion
                        )
                    val button1 =
                        dialog.findViewById<MaterialButton>(
                            R.id.buttonSubmit
                        )
                    val button2 =
                        dialog.findViewById<MaterialButton>(
                            R.id.buttonCancel
                        )
                    confirmationData
                        ?.confirmation
                        ?.let {
                            message?.let { view ->
                                view.setHtmlText(
                                    text = it.message,
                                    mimeType = "text/html"
                                )
                            }
                            // APPROVE labels the submit button and CANCEL labels the cancel
                            // button, while other kinds are ignored. If several buttons share a
                            // kind, the last one wins.
                            it.buttons.forEach { button ->
                                when (button.kind) {
                                    FormButtonKind.APPROVE -> {
                                        button1?.text = button.label
                                    }
                                    FormButtonKind.CANCEL -> {
                                        button2?.text = button.label
                                    }
                                    else -> { }
                                }
                            }
                        }
                    button1?.setOnClick {
                        viewModel.sendConfirmedForm(
                            confirmationData
                        )
                        dialog.dismiss()
                    }
                    button2?.setOnClick {
                        dialog.dismiss()
                    }
                    dialog.show()
                }
                3 -> {
                    // Explicit text takes precedence, and the string resource is used only when
                    // text is null.
                    val value = p1 as SnackbarUiModel
                    val message = value.text
                        ?: getString(
                            value.fallbackString
                        )
                    showSnackbar(
                        text = message,
                        duration = value.duration,
                        parentView =
                            binding.frameLayoutChatRoot
                    )
                }
                // Opens the attachment picker limited to these MIME types; kind 11 later renders
                // what was picked.
                4 ->
                    attachmentLauncher.launch(
                        arrayOf(
                            "image/jpg",
                            "image/jpeg",
                            "image/png",
                            "text/plain",
                            "image/gif",
                            "image/heic",
                            "application/pdf",
                            "image/webp"
                        )
                    )
                5 -> {
                    // The text is trimmed first, so "  hi  " is sent as "hi". A blank entry is
                    // still sent as an empty string while an error event is pending.
                    val typedMessage =
                        binding.editTextSendANewMessage.text
                            .toString()
                            .trim()
                    val isEmpty =
                        typedMessage.isBlank()
                    val errorEventsExists =
                        viewModel.errorEvents.value != null
                    if (errorEventsExists || !isEmpty) {
                        binding.run {
                            // A GONE divider marks the input field as collapsed, so it is expanded
                            // before sending.
                            if (viewHasFocusDivider.visibility == View.GONE) {
                                expandInputField()
                            }
                            viewModel.addNewMessageItem(
                                typedMessage
                            )
                            editTextSendANewMessage.setText("")
                            this@with.view?.hideKeyboard()
                        }
                    }
                }
                // Kinds 6 and 7 cast the navigator to ChatNavigator, and any other navigator type
                // throws.
                6 -> {
                    (viewModel.navigator as ChatNavigator).navigateBack()
                }
                7 ->
                    (viewModel.navigator as ChatNavigator).navigate(
                        SettingsDestination(
                            ChatSettings(null, true)
                        )
                    )
                // Requests a scroll through the view model's scrollRequest instead of scrolling
                // directly.
                8 ->
                    viewModel.scrollRequest.value = ScrollRequest(false)
                // Does nothing when popupMenu is null.
                9 -> {
                    popupMenu?.show()
                }
                10 -> {
                    // The divider's visibility serves as the expanded flag. When it is VISIBLE,
                    // the field collapses: the chat is hidden, the icon changes, the height drops
                    // to 0 and the top is constrained to the input container.
                    if (binding.viewHasFocusDivider.visibility == View.VISIBLE) {
                        setChatVisible(false)
                        binding.imageViewCollapse.setImageDrawable(
                            requireContext().getDrawable(
                                R.drawable.ic_dixa_collapse_chat
                            )
                        )
                        binding.editTextSendANewMessage.updateLayoutParams {
                            height = 0
                        }
                        setInputFieldTopConstraint(
                            binding.inputContainer
                                .id
                        )
                    } else {
                        expandInputField()
                    }
                }
                11 -> {
                    // A null attachment clears the preview and brings the attach button back. A
                    // picked one hides the button and inflates a preview chosen by content type.
                    val attachment =
                        p1 as PickedAttachment?
                    if (attachment != null) {
                        val attachmentLoadingSpinner = binding.imageViewAttachFile
                        attachmentLoadingSpinner.hide()
                        val contentType = attachment.contentType
                        // A content type in neither list, such as "video/mp4", adds no layout, but
                        // the frame below is still shown. An empty type uses the document layout.
                        when (contentType) {
                            "image/jpg",
                            "image/jpeg",
                            "image/png",
                            "image/webp",
                            "image/gif",
                            "image/png",
                            "image/heic" -> {
                                addAttachmentLayout(R.layout.dixa_image_attachment)
                                val photoAttachmentLayout =
                                    binding.frameLayoutAttachment
                                val previewImage =
                                    photoAttachmentLayout.findViewById<ImageView>(R.id.imageViewAttachmentPreview)
                                requireContext()
                                    .let { Glide.with(it) }
                                    .asDrawable()
                                    .load(attachment.uri)
                                    .transform(CenterCrop(), RoundedCorners(8.dpToPx()))
                                    .into(previewImage)
                            }
                            "application/pdf",
                            "text/txt",
                            "text/plain",
                            "" -> {
                                addAttachmentLayout(R.layout.dixa_file_attachment)
                                val docAttachmentLayout =
                                    binding.frameLayoutAttachment
                                val attachmentTypeIcon =
                                    docAttachmentLayout.findViewById<ImageView>(R.id.imageViewAttachmentType)
                                val fileNameTextview =
                                    docAttachmentLayout.findViewById<TextView>(R.id.textViewFileName)
                                val fileSizeTextview =
                                    docAttachmentLayout.findViewById<TextView>(R.id.textViewFileSize)
                                val fileTypeTextView =
                                    docAttachmentLayout.findViewById<TextView>(R.id.textViewFileType)
                                // PDFs get their own icon, and every other document type gets the
                                // generic one.
                                attachmentTypeIcon.setImageDrawable(
                                    requireContext().getDrawable(
                                        if (contentType ==
                                            "application/pdf"
                                        ) {
                                            R.drawable.ic_dixa_attachment_pdf
                                        } else {
                                            R.drawable.ic_dixa_attachment_other
                                        }
                                    )
                                )
                                fileNameTextview.text = attachment.name
                                fileSizeTextview.text =
                                    FileSizes.formatSize(attachment.size)
                                // The MIME type is matched case-insensitively against
                                // AttachmentType and falls back to UNKNOWN. substringAfter turns
                                // "application/pdf" into "pdf" and returns a type without "/"
                                // whole.
                                val fileType = AttachmentType.values().find {
                                    it.mimeType.equals(contentType, ignoreCase = true)
                                } ?: AttachmentType.UNKNOWN
                                fileTypeTextView.text =
                                    fileType.mimeType.substringAfter("/")
                            }
                        }
                        binding.frameLayoutAttachment.show()
                    } else {
                        binding.frameLayoutAttachment.removeAllViews()
                        binding.frameLayoutAttachment.hide()
                        binding.imageViewAttachFile.show()
                    }
                }
                12 -> {
                    val requestId =
                        p1 as String
                    // An empty id is ignored, so the document launcher never receives one.
                    if (requestId.isNotEmpty()) {
                        documentLauncher.launch(requestId)
                    }
                }
                13 -> {
                    // Scrolls when an animated scroll is requested or the last item was already
                    // visible. Unlike the loaded branch, list growth is not required.
                    val scrollRequest = p1 as ScrollRequest
                    val linearLayoutManager =
                        layoutManager.value as LinearLayoutManager
                    val lastVisiblePosition =
                        linearLayoutManager.findLastVisibleItemPosition()
                    val oldListData =
                        messageAdapter.currentList
                    val isVisible =
                        lastVisiblePosition == oldListData.lastIndex
                    val shouldScroll =
                        scrollRequest.animateScroll || isVisible
                    if (shouldScroll) {
                        handler.removeCallbacksAndMessages(null)
                        binding.recyclerViewChat.addOnLayoutChangeListener(
                            ScrollToBottomOnLayoutListener(this@with)
                        )
                    }
                }
                else -> {
                    (viewModel.navigator as ChatNavigator).navigateBack()
                }
            }
        }
    }
}
