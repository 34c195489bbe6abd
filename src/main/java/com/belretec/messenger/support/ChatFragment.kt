/*
 * Drives the chat screen. On create it loads the chat Koin modules and starts view-model
 * initialization once per view-model lifetime. On view creation it connects the input field,
 * toolbar, popup menu and message list to the view model's flows and LiveData: dispatchData feeds
 * the adapter, while loading, connection, branding and agent flows drive the shimmer, colors and
 * toolbar. Real-time updates start in onResume and stop in onPause. Toolbar restoration and titles
 * come from a single state snapshot taken lazily in chatState.
 */
package com.belretec.messenger.support

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.belretec.entities.domain.DefaultAgentsOfOrganization
import com.belretec.entities.domain.MessageAttachment
import com.belretec.messenger.network.contract.ISocketComponent
import com.belretec.messenger.ui.customview.agentphoto.AgentPhotoView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.mathem.mathem.R

class ChatFragment : HostFragment(R.layout.dixa_fragment_chat) {
    private val binding by viewBinding(DixaFragmentChatBinding::bind)
    private val keyboardObserver = KeyboardObserver()

    private val viewModel: ChatViewModel by viewModel()
    /**
     * Read once, on first access, from viewModel.state.value, so later state changes are not
     * reflected here, and it may be null.
     */
    private val chatState: ChatState? by lazy { viewModel.state.value }

    lateinit var viewModelFactory: ViewModelFactory

    private val messagesAdapter: MessagesAdapter by lazy { MessagesAdapter() }

    private val handler = Handler(Looper.getMainLooper())
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(requireContext()) }

    var popupMenu: PopupMenu? = null

    /**
     * Registered in a property initializer so registration happens before the fragment is created,
     * as the Activity Result API requires; an empty selection is ignored.
     */
    private val attachmentLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
    ) { uris ->
        if (uris.isNotEmpty()) {
            viewModel.addAttachments(uris)
        }
    }

    /**
     * Launched from openFile when fileOpenIntent emits; the result's first component is sent with
     * a null second argument.
     */
    private val documentLauncher = registerForActivityResult(OpenAttachmentContract(this)) { result ->
        viewModel.sendAttachment(result.first, null)
    }

    private fun openFile(attachment: MessageAttachment.Local) {
        documentLauncher.launch(attachment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both modules are loaded before viewModel is first accessed in the block below, so the
        // lazy Koin lookup can resolve definitions from them.
        ChatKoinContext.loadKoinModules(chatModule)
        ChatKoinContext.loadKoinModules(chatUiModule)
        with(viewModel) {
            val bundleState = chatState?.bundleState
            // A non-null dispatchData means this retained view model has already been initialized,
            // so returning here avoids launching initialize and runChat a second time.
            if (dispatchData.value != null) {
                Logger.log("Configuration change detected, skip initialize")
                return
            }
            // initialize runs on viewModelScope's default dispatcher while runChat runs
            // concurrently on ioDispatcher; no ordering between them is enforced here.
            initializationJob = viewModelScope.launch { initialize() }
            viewModelScope.launch(ioDispatcher) { runChat(bundleState) }
        }
    }

    override fun onDestroy() {
        // True if any child fragment of the parent is a ChatFragment; a missing parent or manager
        // counts as false, so the modules are then unloaded.
        val isNestedInChat = (parentFragment?.childFragmentManager?.fragments?.any { fragment ->
            fragment is ChatFragment
        } ?: false)
        // no need to unload the chat modules in case of navigating inside chat screen
        if (!isNestedInChat) {
            ChatKoinContext.unloadKoinModules(chatModule)
            ChatKoinContext.unloadKoinModules(chatUiModule)
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.editTextSendANewMessage.clearFocus()
        // A null token removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null)
        // Paired with initRealtime in onResume, so real-time updates run only while the fragment
        // is resumed.
        viewModel.stopRealTime()
    }

    override fun onResume() {
        super.onResume()
        viewModel.initRealtime()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The IME inset is applied as a bottom margin without animation, keeping the input
            // area above the keyboard.
            constraintLayoutRootContainer.applyInsetter {
                type(ime = true) {
                    margin(bottom = true, animated = false)
                }
            }
        }

        // The status-bar top inset becomes top padding, and insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { rootView, insets ->
            rootView.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top)
            insets
        }

        with(binding) {
            imageViewAttachFile.disallowMultiClick {
                attachmentLauncher.launch("*/*")
            }
            imageButtonSendMessage.disallowMultiClick {
                viewModel.sendMessage(editTextSendANewMessage.text.toString())
                // Clearing the text triggers the doOnTextChanged listener below, which disables
                // the send button again.
                editTextSendANewMessage.setText("")
            }
            includeDixaToolbar.imageViewArrowBack.disallowMultiClick {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            buttonStartNewConversation.disallowMultiClick {
                viewModel.startNewConversation()
            }
            editTextSendANewMessage.disallowMultiClick {
                expandInputField()
            }
            includeDixaToolbar.imageOptions.disallowMultiClick {
                popupMenu?.show()
            }
        }

        val recyclerViewChat = binding.recyclerViewChat
        recyclerViewChat.adapter = messagesAdapter
        (recyclerViewChat.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerViewChat.layoutManager = layoutManager

        // While init emits false, the loading view shows without a title.
        observeFlow(viewModel.init) { isInitialized ->
            if (!isInitialized) setLoadingState(true, null, false, false)
        }

        binding.imageButtonExpandAndCollapseChat.disallowMultiClick {
            viewModel.toggleChatExpanded()
        }

        binding.apply {
            val focusedColor = viewModel.theme.gradientColors.first
            val unfocusedColor = requireContext().getColor(R.color.dixa_light_neutral)
            // On focus the input expands, and the divider switches between the first theme
            // gradient color and the neutral color.
            editTextSendANewMessage.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) expandInputField()
                viewHasFocusDivider.setBackgroundColor(if (hasFocus) focusedColor else unfocusedColor)
            }
        }

        binding.apply {
            editTextSendANewMessage.doOnTextChanged { text, _, _, _ ->
                imageButtonSendMessage.isEnabled = !text.isNullOrBlank()
            }
        }

        // The popup is anchored to the options icon and holds one item with id 0, so only that id
        // is handled; the listener returns true for every click.
        popupMenu = PopupMenu(requireContext(), binding.includeDixaToolbar.imageOptions)
        popupMenu!!.menu.add(
            0,
            0,
            0,
            getString(R.string.dixa_end_conversation_title),
        )
        popupMenu!!.setOnMenuItemClickListener {
            when (it.itemId) {
                0 -> viewModel.confirmAndEndChat()
            }
            true
        }

        // restore the toolbar state without animation
        val toolbarRoot = binding.includeDixaToolbar.root
        // The toolbar is restored only when bundleState exists. For example, a closed chat with an
        // agent selects expanded_with_agent_closed, and an open chat without an agent selects
        // expanded_no_agent.
        if (chatState?.bundleState != null) {
            val hasAgent = chatState?.agentName != null
            val isClosed = chatState?.isClosed == true
            when {
                isClosed && !hasAgent -> toolbarRoot.setTransition(R.id.collapsed_no_agent, R.id.expanded_no_agent_closed)
                isClosed && hasAgent -> toolbarRoot.setTransition(R.id.collapsed_no_agent, R.id.expanded_with_agent_closed)
                !isClosed && !hasAgent -> toolbarRoot.setTransition(R.id.collapsed_no_agent, R.id.expanded_no_agent)
                isClosed || !hasAgent -> toolbarRoot.setTransition(R.id.expanded_no_agent, R.id.collapsed_no_agent)
                else -> toolbarRoot.setTransition(R.id.collapsed_no_agent, R.id.expanded_with_agent)
            }
            // A zero duration makes transitionToEnd jump straight to the end state.
            toolbarRoot.setTransitionDuration(0)
            toolbarRoot.transitionToEnd()
        }

        with(viewModel) {
            observeFlow(dispatchData) { dispatch ->
                messagesAdapter.differ.submitList(dispatch.messages)
            }

            chatVisibility.observe(viewLifecycleOwner) { isVisible ->
                setChatVisible(isVisible)
            }
            inputExpanded.observe(viewLifecycleOwner) { isExpanded ->
                if (isExpanded) expandInputField()
            }

            observeFlow(fileOpenIntent, ::openFile)

            // For the chatbot provider, both the online and away subtitles use the assistant text.
            val isChatbot = chatState?.channelProvider == "chatbot"
            val agentOnlineText =
                if (isChatbot) R.string.dixa_toolbar_agent_assistant else R.string.dixa_toolbar_agent_online
            val agentAwayText =
                if (isChatbot) R.string.dixa_toolbar_agent_assistant else R.string.dixa_toolbar_agent_away
            // With no agent name, both title views are hidden. A closed chat shows the away text
            // and an open chat the online text.
            when {
                chatState?.agentName == null -> setTitles(null, null)
                chatState?.agentName != null && chatState?.isClosed == true ->
                    setTitles(chatState?.agentName, getString(agentAwayText))
                chatState?.agentName != null && chatState?.isClosed == false ->
                    setTitles(chatState?.agentName, getString(agentOnlineText))
            }

            observeFlow(brandingData) { color ->
                binding.dixaTopBackground.setBackgroundColor(color)
            }
            observeFlow(operatorInfo, ::initAgentPhotos)
            observeFlow(transportCloud, ::showConnectionState)
            observeFlow(isLoading) { (loading, message) ->
                setLoadingState(loading, message, false, false)
            }
            observeFlow(attachments) { layout ->
                addAttachmentLayout(layout)
            }
        }

        binding.setBackgroundGradient()

        // The keyboard observer toggles the start-new-conversation button and is added to the
        // lifecycle so it follows the fragment's lifecycle events.
        activity?.window?.decorView?.let { decorView ->
            keyboardObserver.attach(decorView, ::toggleConversationEndedVisibility)
            lifecycle.addObserver(keyboardObserver)
        }
    }

    /**
     * Only the first agent is bound; an empty list leaves the photo untouched. The toolbar binding
     * is returned.
     */
    private fun initAgentPhotos(agents: DefaultAgentsOfOrganization): DixaToolbarBinding =
        binding.includeDixaToolbar.apply {
            agents.agents.firstOrNull()?.let { agent ->
                bindAgentPhoto(agentPhotoView, agent)
            }
        }

    private fun showConnectionState(state: ISocketComponent.ConnectionState) {
        // Any state other than CONNECTED shows the loading view.
        setLoadingState(state != ISocketComponent.ConnectionState.CONNECTED, null, false, false)
    }

    private fun toggleConversationEndedVisibility(isVisible: Boolean) {
        binding.buttonStartNewConversation.setVisibleOrGone(isVisible)
    }

    /**
     * The placeholder reads differ.currentList at call time, so it is not re-evaluated when
     * submitList later fills or empties the list.
     */
    fun setChatVisible(isVisible: Boolean) {
        binding.apply {
            includeDixaToolbar.motionLayoutToolbar.setVisibleOrGone(isVisible)
            viewHasFocusDivider.setVisibleOrGone(isVisible)
            recyclerViewChat.setVisibleOrGone(isVisible)
            binding.textViewEmptyConversationPlaceholder.setVisibleOrGone(
                isVisible && messagesAdapter.differ.currentList.isEmpty(),
            )
        }
    }

    /**
     * If loading is false, only the shimmer is hidden. If there is a title and the request is
     * unmanaged or deleted, the full loading screen is shown. Otherwise only the shimmer and info
     * view appear. Every caller here passes false, false, so isLoading emitting (true, "text")
     * takes the full-screen branch, and (true, null) takes the shimmer-only branch.
     */
    fun setLoadingState(
        loading: Boolean,
        titleText: String?,
        managedRequest: Boolean,
        conversationDeleted: Boolean,
    ) {
        binding.apply {
            when {
                !loading -> shimmerContainerView.hide()
                titleText != null && (!managedRequest || conversationDeleted) -> {
                    listOf(
                        shimmerContainerView,
                        dixaLoadingImage,
                        dixaLoadingTitle,
                        dixaLoadingSubtitle,
                        dixaLoadingButton,
                    ).forEach { it.show() }
                }

                else -> {
                    listOf(
                        dixaLoadingImage,
                        dixaLoadingTitle,
                        dixaLoadingSubtitle,
                        dixaLoadingButton,
                    ).forEach { it.visibility = View.GONE }
                    listOf(shimmerContainerView, dixaLoadingInfo).forEach { it.show() }
                }
            }
        }
    }

    /**
     * Sets the top-to-top constraint and a 24dp top margin, keeping the other margins. Passing
     * UNSET detaches the top edge.
     */
    fun switchInputFieldTopConstraint(topConstraint: Int) {
        binding.apply {
            editTextSendANewMessage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = topConstraint
            }
            editTextSendANewMessage.apply {
                updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(
                        marginLeft,
                        24.dpAsPx,
                        marginEnd,
                        marginBottom,
                    )
                }
            }
        }
    }

    /**
     * Called from focus, click and the inputExpanded observer. It shows the chat, swaps the icon,
     * wraps the input height and removes its top constraint.
     */
    fun expandInputField() {
        setChatVisible(true)
        binding.imageButtonExpandAndCollapseChat.setImageDrawable(
            requireContext().getDrawable(
                R.drawable
                    .ic_dixa_expand_chat,
            ),
        )

        binding.editTextSendANewMessage.updateLayoutParams {
            height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        }
        switchInputFieldTopConstraint(ConstraintLayout.LayoutParams.UNSET)
    }

    /**
     * The root is used only for layout params (attachToRoot is false). The layout must contain
     * imageViewCancel, and cancel removes every attached view, not only this one.
     */
    fun addAttachmentLayout(layout: Int) {
        binding.apply {
            val attachmentItemView = LayoutInflater.from(
                requireContext(),
            ).inflate(layout, binding.root, false)
            val btnCancel = attachmentItemView.findViewById<ImageView>(R.id.imageViewCancel)
            btnCancel.setOnClickListener {
                binding.dixaAttachedLayout.removeAllViews()
            }
            dixaAttachedLayout.addView(attachmentItemView)
        }
    }

    /**
     * An unrecognized photo type hides the view, but the gradient colors are still applied.
     */
    fun bindAgentPhoto(view: AgentPhotoView, agent: AgentInfo) {
        when (val photo = agent.photo) {
            is AgentPhotoResource -> view.setPhotoResource(agent.name, photo.resId)
            is AgentPhotoUrl -> view.setPhotoUrl(agent.name, photo.url)
            else -> view.visibility = View.GONE
        }
        view.setGradientColors(
            GradientColors(
                viewModel.theme.gradientColors.first,
                viewModel.theme.gradientColors.second,
            ),
        )
    }

    /**
     * A null or empty string hides the corresponding view.
     */
    fun setTitles(title: String?, subTitle: String?) {
        binding.includeDixaToolbar.apply {
            textViewTitle.apply {
                setVisibleOrGone(!title.isNullOrEmpty())
                text = title
            }
            textViewSubTitle.apply {
                setVisibleOrGone(!subTitle.isNullOrEmpty())
                text = subTitle
            }
        }
    }

    /**
     * Paints a two-color top-to-bottom gradient on the toolbar and a solid top color behind it. A
     * brandingData emission later replaces that solid color.
     */
    private fun DixaFragmentChatBinding.setBackgroundGradient() {
        val param: IntArray = IntArray(2)
        val topColor = viewModel.theme.gradientColors.first
        param[0] = topColor
        param[1] = viewModel.theme.gradientColors.second
        val backgroundDrawable = GradientDrawable()
        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        backgroundDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
        backgroundDrawable.colors = param
        includeDixaToolbar.motionLayoutToolbar.background = backgroundDrawable
        dixaTopBackground.setBackgroundColor(topColor)
    }

    companion object
}
