/*
 * Routes one Function1 callback to one of several screen handlers, chosen by the functionId given
 * at construction. The receiver passed to the superclass is cast to the class that branch expects.
 * Ids 0, 1, 6 and 7 render state on a fragment: the front page, the identity form, toolbar
 * visibility and the conversation toolbar's agent photos. Ids 2 to 5, and every id not listed,
 * forward an event to a UiEventHandler or launch a ChatViewModel handler in its viewModelScope.
 * Each branch returns Unit, and a receiver or argument of the wrong type makes that branch's cast
 * throw ClassCastException.
 */
package com.belretec.messenger.support

import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import se.mathem.mathem.R

/**
 * The constructor passes everything except functionId straight to FunctionReferenceAdapter;
 * functionId alone decides which branch invoke runs.
 */
class FrontPageFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val functionId: Int
) : FunctionReferenceAdapter(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

    /**
     * args must already have the type the selected branch casts it to; no branch checks it before
     * casting.
     */
    override fun invoke(args: Any?): Any? {
        when (functionId) {
            0 -> {
                val arg1 = args as FrontPageUiState
                val fragment = this.receiver as FrontPageFragment
                val binding = fragment.binding()
                // Computed before the when so the shared visibility step after it can still tell a
                // content state from the others.
                val isContent = arg1 is FrontPageContentState

                when (arg1) {
                    is FrontPageContentState -> {
                        val state = arg1.content

                        // With several open conversations only the last one in list order is
                        // continued, which matches the lastOrNull pick below.
                        if (state.openConversations.size > 1) {
                            DixaLogger.warn("More than 1 open conversation found. Using the last one.")
                        }

                        // widgetMode is stored first because the animation choice, the collapse
                        // size and the shared visibility step at the end all read it.
                        fragment.widgetMode = state.widgetMode
                        fragment.chooseWidgetModeAnimation()
                        fragment.updateCollapseSize()

                        val conversation = state.openConversations.lastOrNull()
                        val frontpageContent = fragment.binding().includeFrontpageContent

                        val conversationAction: (Any?) -> Unit
                        val continueButtonText: String
                        // An open conversation makes the button resume it under the continue
                        // label; otherwise the button starts a new conversation under a label
                        // looked up by language.
                        if (conversation != null) {
                            conversationAction = { fragment.onLoadLastConversationState(conversation) }
                            continueButtonText = fragment.getString(R.string.dixa_frontpage_continue_conversation)
                        } else {
                            val startAction: (Any?) -> Unit = { fragment.onStartNewConversation() }
                            val textRepository = fragment.viewModel().settingsRepository.textRepository
                            val storage = textRepository.storage
                            // The saved labels are JSON stored under the dixa_start_conversation
                            // preference; a missing key, a null parse result or a parse exception
                            // each give an empty map, so the lookup below falls back to the
                            // bundled string.
                            val startConversationButtonTexts: Map<String, String> = try {
                                val savedTexts = storage.preferences.getString("dixa_start_conversation", null)
                                if (savedTexts != null) {
                                    storage.startConversationAdapter.fromJson(savedTexts) ?: emptyMap()
                                } else {
                                    emptyMap()
                                }
                            } catch (e: Exception) {
                                DixaLogger.warn("Dixa SDK could not parse saved start conversation", throwable = e)
                                emptyMap()
                            }
                            // A label that is absent for the current language code, or blank, is
                            // replaced by the resource string; for example, a map holding only an
                            // en entry gives the resource text when the language code is de.
                            val localizedText = startConversationButtonTexts[textRepository.languageCode()]
                            continueButtonText = if (localizedText.isNullOrBlank()) {
                                storage.context.getString(R.string.dixa_frontpage_start_new_conversation)
                            } else {
                                localizedText
                            }
                            conversationAction = startAction
                        }

                        val startButton = frontpageContent.buttonStartNewConversation
                        // The listener is replaced on every content state, so a click always acts
                        // on the conversation from the latest state.
                        startButton.setDebouncedClickListener(conversationAction)

                        // The badge shows only for an open conversation with a positive unseen
                        // count, so a count of 3 shows "3"; a count of zero, or no open
                        // conversation, hides it.
                        if (conversation != null && conversation.unseenMessagesCount > 0) {
                            fragment.binding().includeFrontpageContent.layoutUnseenMessagesBadge.visible()
                            fragment.binding().includeFrontpageContent.layoutUnseenMessagesBadge
                                .findViewById<TextView>(R.id.textViewUnseenMessagesBadge)
                                .text = conversation.unseenMessagesCount.toString()
                        } else {
                            fragment.binding().includeFrontpageContent.layoutUnseenMessagesBadge.gone()
                        }

                        startButton.text = continueButtonText

                        // Disable the button for verified users
                        val authState = fragment.viewModel().userRepository.currentUser.authenticationState
                        // Only CLAIMED and VERIFIED survive this mapping, and only VERIFIED sets
                        // isEnabled to false; any other state leaves the button's enabled flag as
                        // it is.
                        val knownAuthState = when (authState) {
                            AuthenticationState.CLAIMED -> AuthenticationState.CLAIMED
                            AuthenticationState.VERIFIED -> AuthenticationState.VERIFIED
                            else -> null
                        }
                        if (knownAuthState == AuthenticationState.VERIFIED) {
                            startButton.isEnabled = false
                        }

                        val bulletinList = state.bulletinBoard
                        if (bulletinList.isNotEmpty()) {
                            // Each bulletin entry is wrapped with the fragment callback for its
                            // kind: content items open their content, the expandable entry toggles
                            // the board and the collapse entry collapses it.
                            val bulletinBoardList = bulletinList.map {
                                when (it) {
                                    is BulletinBoardItems -> BulletinBoardContentItem(
                                        it,
                                        fragment::openBulletinBoardContent
                                    )
                                    is BulletinBoardExpandable -> BulletinBoardActionItem(
                                        it,
                                        fragment::expandOrCollapseBulletinBoard
                                    )
                                    BulletinBoardCollapse -> BulletinBoardActionItem(
                                        it,
                                        fragment::collapseBulletinBoard
                                    )
                                }
                            }
                            fragment.binding().includeFrontpageContent.includeBulletinBoard.root.visible()
                            // With bulletins the content root's height is set to dpToPx(0);
                            // without them it wraps its content.
                            fragment.binding().includeFrontpageContent.root.layoutParams.height = dpToPx(0)
                            fragment.bulletinAdapter.submitList(bulletinBoardList)
                        } else {
                            fragment.binding().includeFrontpageContent.root.layoutParams.height =
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        }

                        val header = state.header
                        val photoColors = header.colors.gradient
                        val headerContent = fragment.binding().includeFrontpageContent
                        val agents = header.agents
                        // The same three agents and one gradient fill both the header and the
                        // contact-us photos, but in contact-us the center agent goes to the right
                        // slot and the right agent to the top slot.
                        FrontPageFragment.bindAgentPhoto(headerContent.imageViewAgentLeftPhoto, agents.left, photoColors)
                        val centerAgent = agents.center
                        FrontPageFragment.bindAgentPhoto(headerContent.imageViewAgentPhoto, centerAgent, photoColors)
                        val rightAgent = agents.right
                        FrontPageFragment.bindAgentPhoto(headerContent.imageViewAgentRightPhoto, rightAgent, photoColors)
                        val contactUs = fragment.binding().includeFrontpageContactUs
                        FrontPageFragment.bindAgentPhoto(contactUs.imageViewLeftAgentPhoto, agents.left, photoColors)
                        FrontPageFragment.bindAgentPhoto(contactUs.imageViewRightAgentPhoto, centerAgent, photoColors)
                        FrontPageFragment.bindAgentPhoto(contactUs.imageViewTopAgentPhoto, rightAgent, photoColors)

                        binding.includeFrontpageContent.buttonViewPreviousConversations
                            .visible(state.previousConversations.isNotEmpty())

                        val appTexts = header.texts
                        fragment.binding().apply {
                            includeFrontpageContent.textViewTitle.text = appTexts.title
                            includeFrontpageContent.textViewSubtitle.text = appTexts.subtitle
                        }

                        fragment.binding().apply {
                            // A non-empty custom footer text hides the default footer include, and
                            // an empty one shows it.
                            if (fragment.viewModel().settingsRepository.customFooterText().isNotEmpty()) {
                                includeFragmentFrontPageFooter.root.gone()
                            } else {
                                includeFragmentFrontPageFooter.root.visible()
                            }
                        }

                        binding.includeFrontpageContent.buttonFindArticles.text = state.findArticlesText

                        fragment.binding().apply {
                            includeFrontpageContent.elevio.visible(state.isElevioEnabled)
                        }

                        fragment.binding().apply {
                            // DISPLAY_RELATED shows the inline search container and DISPLAY_BUTTON
                            // shows the find-articles button; any other mode hides both.
                            val searchMode = state.articleSearchMode
                            includeFrontpageContent.inlineSearchFragmentContainer
                                .visible(searchMode == ArticleSearchMode.DISPLAY_RELATED)
                            includeFrontpageContent.buttonFindArticles
                                .visible(searchMode == ArticleSearchMode.DISPLAY_BUTTON)
                        }

                        // A new InlineSearchFragment replaces the container's child on every
                        // content state, even when the container is hidden.
                        fragment.childFragmentManager.beginTransaction()
                            .replace(R.id.inlineSearchFragmentContainer, InlineSearchFragment())
                            .commit()

                        // Content hides the error view, but this branch leaves the banned view's
                        // visibility as it was.
                        binding.includeFrontpageError.root.gone()
                    }
                    is FrontPageErrorState -> {
                        // Banned shows the banned view in place of the error view. Unbanned hides
                        // both and passes the error type to the view model. Any other type shows
                        // the error view with a refresh button that calls pageLoaded.
                        when (arg1.errorType) {
                            FrontPageErrorType.USER_BANNED -> {
                                binding.includeFrontpageError.root.isVisible = false
                                binding.includeFrontpageBanned.root.isVisible = true
                            }
                            FrontPageErrorType.USER_UNBANNED -> {
                                binding.includeFrontpageBanned.root.isVisible = false
                                binding.includeFrontpageContent.root.isVisible =
                                    fragment.widgetMode == WidgetMode.DEFAULT_WIDGET_MODE
                                binding.includeFrontpageError.root.isVisible = false
                                fragment.viewModel().handleError(arg1.errorType)
                            }
                            else -> {
                                binding.includeFrontpageBanned.root.isVisible = false
                                val errorBinding = binding.includeFrontpageError
                                errorBinding.root.isVisible = true
                                errorBinding.buttonRefreshFrontpage.setDebouncedClickListener {
                                    fragment.viewModel().pageLoaded()
                                }
                            }
                        }
                    }
                    is FrontPageLoadingState -> {}
                }

                // This runs for every state. The content root shows only for content or a user
                // unbanned error in DEFAULT_WIDGET_MODE, contact-us only for content in
                // FORM_WITHOUT_CONVERSATION_WIDGET_MODE, and loading only for the loading state.
                // Error and banned views keep what their branch set.
                val isUnbanned = arg1 is FrontPageErrorState && arg1.errorType == FrontPageErrorType.USER_UNBANNED
                // For example, content in FORM_WITHOUT_CONVERSATION_WIDGET_MODE gives false here
                // and true for showFormPage, so only contact-us shows; the loading state gives
                // false for both.
                val showFullContentPage = (isContent || isUnbanned) && fragment.widgetMode == WidgetMode.DEFAULT_WIDGET_MODE
                val showFormPage = isContent && fragment.widgetMode == WidgetMode.FORM_WITHOUT_CONVERSATION_WIDGET_MODE

                binding.apply {
                    includeFrontpageContent.root.visible(showFullContentPage)
                    includeFrontpageContactUs.root.visible(showFormPage)
                    // Loading is matched by equality with the FrontPageLoadingState object, so
                    // only that state shows the loading include.
                    includeFrontpageLoading.root.visible(arg1 == FrontPageLoadingState)
                }
                return Unit
            }
            1 -> {
                val state = args as IdentityUiState
                val fragment = this.receiver as IdentityFragment
                val binding = fragment.binding()
                // The state is stored on the fragment before any of it is rendered.
                fragment.uiState = state
                binding.apply {
                    when (state) {
                        IdentityIdle -> {
                            fragment.showLoading(false)
                            // Idle enables Continue only while the form is valid and restores its
                            // label. No connection disables it with the no-connection label, so
                            // only a later idle state resets the button.
                            buttonContinue.setButtonEnabled(fragment.isFormValid())
                            buttonContinue.text = getString(R.string.dixa_identity_continue_to_conversation)
                        }
                        IdentityNoConnection -> {
                            fragment.showLoading(false)
                            buttonContinue.setButtonEnabled(false)
                            buttonContinue.text = getString(R.string.dixa_no_connection)
                        }
                        // Loading and error only switch the loading indicator, leaving the button
                        // as the previous state set it.
                        IdentityLoading -> fragment.showLoading(true)
                        is IdentityError -> fragment.showLoading(false)
                        IdentityCompleted -> {
                            // The fragment closes first and then navigates to the pending target
                            // if one is set; a null target just closes.
                            fragment.close()
                            fragment.navigationTarget.value?.let {
                                fragment.navigator.navigate(it)
                            }
                        }
                        else -> {}
                    }
                }
                return Unit
            }
            2 -> {
                val event = args as UiEvent
                (this.receiver as UiEventHandler).handle(event)
                return Unit
            }
            3 -> {
                val event = args as ChatInputEvent
                val viewModel = this.receiver as ChatViewModel
                // Each event starts its own coroutine in viewModelScope, so invoke returns at
                // once; handlers for back-to-back events can interleave at suspension points and
                // end when the scope is cancelled.
                viewModel.viewModelScope.launch { viewModel.handleChatInput(event) }
                return Unit
            }
            4 -> {
                val event = args as MessageEvent
                val viewModel = this.receiver as ChatViewModel
                viewModel.viewModelScope.launch { viewModel.handleMessageEvent(event) }
                return Unit
            }
            5 -> {
                val event = args as MessageActionEvent
                val viewModel = this.receiver as ChatViewModel
                viewModel.viewModelScope.launch { viewModel.handleMessageAction(event) }
                return Unit
            }
            6 -> {
                val isToolbarVisible = args as Boolean
                val fragment = this.receiver as ChatFragment
                fragment.binding().apply {
                    val toolbar = includeToolbar.root
                    // Visible moves the toolbar back to 0. Hidden moves it up by its own height
                    // plus the banner container's height, so heights of 56 px and 40 px give -96.
                    val translation = if (isToolbarVisible) 0.0f else (-toolbar.height - bannerContainer.height).toFloat()
                    toolbar.animate().translationY(translation).setInterpolator(AccelerateInterpolator())
                }
                return Unit
            }
            7 -> {
                val agents = args as AgentPhotos
                val fragment = this.receiver as ConversationFragment
                fragment.binding().includeDixaToolbar.apply {
                    val photoUrl = fragment.currentAgent()?.photoUrl
                    val agentName = fragment.currentAgent()?.name
                    val agentType = fragment.currentAgent()?.type
                    val isOnline = fragment.currentAgent()?.isOnline == true
                    // Only the exact type string chatbot counts as a chatbot, and any other or
                    // null type does not.
                    val isChatbot = agentType == "chatbot"
                    val agentPhoto = imageViewAgentPhoto
                    // With a non-empty photo URL the current agent's own photo is shown; otherwise
                    // the three agents from args fill the left, center and right slots.
                    if (!photoUrl.isNullOrEmpty()) {
                        val photoState = AgentPhotoState(photoUrl, agentName, if (isChatbot) "chatbot" else null)
                        // The comparison runs before lastAgentPhoto is overwritten, and the online
                        // indicator changes only when the new photo state differs from the
                        // previous one.
                        val isSamePhoto = fragment.lastAgentPhoto == photoState
                        agentPhoto.setAgent(photoUrl, agentName, isChatbot)
                        fragment.lastAgentPhoto = photoState
                        if (!isSamePhoto) {
                            if (isOnline) {
                                agentPhoto.showIndicator(OnlineIndicator)
                            } else {
                                agentPhoto.hideIndicator()
                            }
                        }
                    } else {
                        fragment.showAgentPhoto(imageViewAgentLeftPhoto, agents.left)
                        fragment.showAgentPhoto(agentPhoto, agents.center)
                        fragment.showAgentPhoto(imageViewAgentRightPhoto, agents.right)
                    }
                }
                return Unit
            }
            else -> {
                // Any functionId other than 0 to 7 reaches this branch and is handled as a message
                // status event.
                val event = args as MessageStatusEvent
                val viewModel = this.receiver as ChatViewModel
                viewModel.viewModelScope.launch { viewModel.handleMessageStatus(event) }
                return Unit
            }
        }
    }

}
