/*
 * A ViewModel that turns the chat repository's conversation flow into display items and publishes
 * each resulting ChatViewState through messageEvents. The init block starts observeConversation,
 * which maps every emitted ConversationState on the IO dispatcher through mapChatItems.
 * mapChatItems picks an item class per model. For received and system messages it uses
 * parseMessageHtml and resolveArticleLink to turn knowledge-base links into in-app article links.
 * Item callbacks route back here to resend messages, retry uploads or raise attachment dialogs,
 * and trackJob keeps one observing job per playback identifier.
 */
package com.belretec.messenger.support

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class ChatViewModel(
    private val component: ComponentContract,
    settingsComponent: SettingsComponent,
    private val authRepository: AuthRepository,
    private val settingsRepository: SettingsRepository,
    private val navigationRouter: RouterContract,
    private val knowledgeBaseRepository: KnowledgeBaseRepository,
    private val dispatchers: DispatchersProvider,
) : ViewModel() {

    /**
     * Created on first access with this ViewModel as argument; media items receive it as their
     * player, and trackJob registers and observes controllers through it.
     */
    private val state by lazy { StateReducer(this) }

    private val messageEvents: ChannelEvents<ChatViewState> = ChannelEvents()

    private val linkEvents: ChannelEvents2<String> = ChannelEvents2()

    private val attachmentEvents: ChannelEvents<SendAttachmentEvent> = ChannelEvents()

    private val dialogEvents: ChannelEvents2<MessageAttachment> = ChannelEvents2()
    private val errorEvents: ChannelEvents<ErrorType> = ChannelEvents()
    private val toastEvents: ChannelEvents2<String> = ChannelEvents2()
    private val pickerEvents: ChannelEvents2<SharedEvents> = ChannelEvents2()
    private val refreshEvents: ChannelEvents2<Unit> = ChannelEvents2()
    private val scrollEvents: ChannelEvents2<Unit> = ChannelEvents2()
    private val navigationEvents: ChannelEvents2<NavigationEvent2> = ChannelEvents2()

    private val settings = settingsComponent.settings()

    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * Holds at most one job per identifier, because trackJob cancels the previous entry before
     * storing a new one.
     */
    private val activeJobs = LinkedHashMap<String, Job>()

    private var stateJob: Job? = null
    private var eventJob: Job? = null

    init {
        // Collection starts as soon as the ViewModel is built and stops when viewModelScope is
        // cancelled on clearing.
        viewModelScope.launch { observeConversation() }
    }

    /**
     * Returns null when extractArticleId finds no id in the span's URL, so such links stay
     * ordinary URL spans; any exception from fetchArticle propagates up through parseMessageHtml
     * into the conversation flow.
     */
    private suspend fun resolveArticleLink(span: URLSpan): ArticleLink? {
        val href = span.url
        val articleId = extractArticleId(href)
            ?: return null

        val article = knowledgeBaseRepository.fetchArticle(null, articleId)
        return ArticleLink(
            id = article.id,
            title = article.title,
            url = article.url,
            displayText = article.displayText,
        )
    }

    /**
     * The when is used as an expression with no else branch, so every item model type needs its
     * own branch here; a new model subtype will not compile until one is added.
     */
    private suspend fun mapChatItems(model: ConversationState): ChatViewState {
        // A missing name becomes an empty string for system message, menu, input and note items.
        val agentDisplayName = model.displayName
            ?: ""

        // Read once per state, so every FormItem built in this pass shares the same typing value.
        val typing = authRepository.typingState()

        // The resulting list keeps the order of model.items.
        val items = model.items.map { viewModel ->
            when (viewModel) {
                is ReceivedMessageModel -> {
                    val (articles, text) = parseMessageHtml(viewModel.message)
                    ReceivedMessageItem(
                        model = viewModel,
                        text = text,
                        articles = articles,
                        onArticleClick = ::navigateToArticleDetails,
                    )
                }

                is SentMessageModel -> AttachmentItem(
                    model = viewModel,
                    onMessageClicked = ::onMessageClicked,
                )

                is AttachmentModel -> FileItem(model = viewModel)
                is LinkModel -> LinkItem(model = viewModel)
                is StatusModel -> StatusItem(model = viewModel)
                is ChatFooter -> FooterItem(model = viewModel)

                is IncomingAttachmentModel -> {
                    // the first six attachment types up to 3 MiB get an inline preview
                    if (viewModel.attachment.type.ordinal in 0..5 && viewModel.attachment.size <= 3145728L) {
                        // A missing token becomes an empty string rather than skipping the image
                        // item.
                        val token = authRepository.accessToken()
                            ?: ""
                        IncomingImageItem(
                            model = viewModel,
                            token = token,
                            onButtonClicked = ::onAttachmentItemButtonClicked,
                        )
                    } else {
                        // Reached when the type ordinal is above 5 or the size exceeds 3145728
                        // bytes, for example a first-type attachment of 4000000 bytes.
                        IncomingFileItem(
                            model = viewModel,
                            onButtonClicked = ::onAttachmentItemButtonClicked,
                        )
                    }
                }

                is OutgoingAttachmentModel -> {
                    // Unlike incoming attachments, outgoing ones have no size limit: any type
                    // ordinal from 0 to 5 gets an image item.
                    if (viewModel.attachment.type.ordinal in 0..5) {
                        val token = authRepository.accessToken()
                            ?: ""
                        OutgoingImageItem(
                            model = viewModel,
                            token = token,
                            onMessageClicked = ::onMessageClicked,
                        )
                    } else {
                        // Only the outgoing file item gets the attachment button callback; the
                        // outgoing image item receives just the message click.
                        OutgoingFileItem(
                            model = viewModel,
                            onMessageClicked = ::onMessageClicked,
                            onButtonClicked = ::onAttachmentItemButtonClicked,
                        )
                    }
                }

                is CustomerSatisfactionModel -> CustomerSatisfactionItem(
                    model = viewModel,
                    onSubmit = ::onCustomerSatisfactionResponseSubmitted,
                    onChanged = { refreshEvents.value = Unit },
                )

                is SystemMessageModel -> {
                    // Parsed the same way as received messages, but the item also carries the
                    // agent's display name.
                    val (articles, text) = parseMessageHtml(viewModel.message)
                    SystemMessageReceivedItem(
                        model = viewModel,
                        displayName = agentDisplayName,
                        text = text,
                        articles = articles,
                        onArticleClick = ::navigateToArticleDetails,
                    )
                }

                is FormModel -> FormItem(
                    model = viewModel,
                    isTyping = typing,
                    onSubmit = ::onContactFormResponseSubmitted,
                )

                is ChatMenuModel -> ChatMenuItem(
                    model = viewModel,
                    agent = agentDisplayName,
                    onSelected = ::onChatMenuSelected,
                )

                is InputModel -> InputItem(
                    model = viewModel,
                    agent = agentDisplayName,
                    onSubmit = ::onChatInputResponseSubmitted,
                )

                is MediaMessageModel -> MediaMessageItem(
                    model = viewModel,
                    player = state,
                    scope = viewModelScope,
                )

                is NoteModel -> NoteItem(
                    model = viewModel,
                    agent = agentDisplayName,
                )
            }
        }

        // The arguments are positional, so their order must match the ChatViewState constructor's
        // parameter order.
        return ChatViewState(
            items,
            model.connectionState,
            model.title,
            model.subtitle,
            model.inputState,
            model.unreadCount,
            model.isLoading,
        )
    }

    /**
     * First, the strict parse replaces each article URL span with an in-app ClickableSpan and
     * collects that article. Then a lenient parse of the same message only adds articles not yet
     * listed. The list keeps first-found order without duplicates.
     */
    private suspend fun parseMessageHtml(message: String): Pair<List<ArticleLink>, SpannableString> {
        val links = ArrayList<ArticleLink>()

        val htmlText = toSpannableHtml(message)
        val spans = htmlText.getSpans(0, htmlText.length, URLSpan::class.java)
        for (urlSpan in spans) {
            val link = resolveArticleLink(urlSpan)
            if (link != null) {
                // A link seen twice is listed once, but every span pointing to it is still
                // replaced.
                if (!links.contains(link)) {
                    links.add(link)
                }
                // replace the plain URL span with one that opens the article in the app
                htmlText.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            navigateToArticleDetails(link.id, link.title)
                        }
                    },
                    htmlText.getSpanStart(urlSpan),
                    htmlText.getSpanEnd(urlSpan),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                // Start and end are read above before the URL span is removed, since a removed
                // span no longer reports its bounds; removing it leaves the ClickableSpan as the
                // only link on that range.
                htmlText.removeSpan(urlSpan)
            }
        }

        // a lenient parse finds links the strict one missed; they are only collected
        val nonStrictHtmlText = toLenientSpannableHtml(message)
        // These spans belong to a separate spannable, so links found only here appear in the
        // article list but stay untouched in the displayed text.
        val nonStrictSpans = nonStrictHtmlText.getSpans(0, nonStrictHtmlText.length, URLSpan::class.java)
        for (urlSpan in nonStrictSpans) {
            val link = resolveArticleLink(urlSpan)
            if (link != null && !links.contains(link)) {
                links.add(link)
            }
        }

        // The copy keeps the spans set on htmlText, including the replacement ClickableSpans.
        return Pair(links, SpannableString(htmlText))
    }

    /**
     * Suspends for as long as the flow emits. flowOn moves the mapping, including article fetches,
     * onto dispatchers.io, while collect runs in the caller's context.
     */
    private suspend fun observeConversation() {
        val conversation = component.chatRepository.conversation()
        conversation
            .map { mapChatItems(it) }
            .flowOn(dispatchers.io)
            .collect { viewState -> messageEvents.value = viewState }
    }

    private fun onMessageClicked(message: ChatMessage) {
        // Launched in viewModelScope, so a pending resend is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch { component.resend(message) }
    }

    /**
     * A local attachment is re-uploaded and a remote one is sent to dialogEvents; any other
     * attachment subtype is ignored.
     */
    private fun onAttachmentItemButtonClicked(messageId: String, attachment: MessageAttachment) {
        if (attachment is MessageAttachment.Local) {
            viewModelScope.launch { component.retryUpload(messageId, attachment) }
        } else if (attachment is MessageAttachment.Remote) {
            dialogEvents.value = attachment
        }
    }

    /**
     * A null controller is still registered with state, but no observing job is started for it.
     */
    fun trackJob(controller: PlaybackController?, identifier: String) {
        state.register(controller, identifier)
        if (controller != null) {
            // Cancelling the old job first keeps a single observer per identifier when the same
            // item is bound again.
            activeJobs[identifier]?.cancel()
            val task = viewModelScope.launch { state.observe(controller, identifier) }
            activeJobs[identifier] = task
        }
    }

    override fun onCleared() {
        // The component is released before the superclass clears, while viewModelScope jobs are
        // being cancelled.
        component.release()
        super.onCleared()
    }
}
