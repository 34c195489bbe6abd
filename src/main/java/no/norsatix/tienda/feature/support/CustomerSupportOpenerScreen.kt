/*
 * Collects the view model's flows and picks one view for the list, checked in this order: an
 * opened ended conversation, then the form page while a form exists and no chat has started, then
 * the front page with the name and e-mail fields while chat is null, and finally the live
 * conversation. The conversation's items each go through ChatItem, followed by an attachment row,
 * the composer and a three-step menu. The private composables turn clicks into view model calls,
 * and a few open fragments or dialogs over the host activity. The draft text, the menu step and
 * the forms' field values live in Compose state, while everything else comes from the view model.
 */
package no.norsatix.tienda.feature.support

import android.content.Context
import android.widget.TextView
import android.graphics.BitmapFactory
import java.io.File
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.activity.addCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import com.belretec.messenger.support.FormFile
import com.belretec.messenger.support.FormLoadFailed
import com.belretec.messenger.support.FormLoaded
import com.belretec.messenger.support.FormLoading
import com.belretec.messenger.support.FormMessageField
import com.belretec.messenger.support.FormPageState
import com.belretec.messenger.support.FormSuccess
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSnackBarHost
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSnackBarUiModel
import no.norsatix.tienda.core.common.ui.compose.components.showTiendaSnackBar
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.belretec.messenger.network.contract.ISocketComponent.ConnectionState
import com.belretec.messenger.chat.ui.view.FileAttachmentView
import com.belretec.messenger.ofs.*
import com.belretec.messenger.support.AgentAway
import com.belretec.messenger.support.AgentOnline
import com.belretec.messenger.support.ArticleDetailsFragment
import com.belretec.messenger.support.KnowledgeBaseBoardFragment
import com.belretec.messenger.support.KnowledgeBaseRepository
import com.belretec.messenger.support.ButtonAction
import com.belretec.messenger.support.FormEmailField
import com.belretec.messenger.support.FormFilesField
import com.belretec.messenger.support.FormSelectField
import com.belretec.messenger.support.FormTextAreaField
import com.belretec.messenger.support.Attachment
import com.belretec.messenger.support.AttachmentType
import com.belretec.messenger.support.FileSizeFormatter
import com.belretec.messenger.ui.customview.agentphoto.AgentPhotoView
import com.belretec.messenger.frontpage.data.network.ConversationSummary
import com.belretec.messenger.support.PermissionChecker
import com.belretec.messenger.support.Remote
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.extensions.findActivity
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.base.ComposeToolbarListBase
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * The customer support chat that [no.norsatix.tienda.app.navigation.model.Navigation.Action.OpenCustomerService]
 * opens: the user's name and e-mail, then the conversation with an agent (typing, assignment with the agent's
 * photo in the toolbar, delivery of each text or its resend/delete sheet, the agent's contact form, menus and questions, links to articles, end through the menu and the rating asked
 * for at the end); in the settings' widget mode FormWithoutConversation, the form they name in place of the front page.
 */
@Composable
fun CustomerSupportOpenerScreen(
    navigator: DestinationsNavigator,
    viewModel: CustomerSupportOpenerViewModel = koinViewModel(),
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Each flow is read as Compose state, so a change in any of them recomposes the screen. The
    // branches below combine chat, opened, form, started and conversation.
    val name by viewModel.name.collectAsState()
    val email by viewModel.email.collectAsState()
    val chat by viewModel.chat.collectAsState()
    val started by viewModel.started.collectAsState()
    val state by viewModel.conversation.collectAsState()
    val connection by viewModel.connection.collectAsState()
    val frontPage by viewModel.frontPage.collectAsState()
    val opened by viewModel.opened.collectAsState()
    val form by viewModel.form.collectAsState()
    val formState by viewModel.formState.collectAsState()
    // A refused answer of the form without a conversation: the SDK's SubmitFailureSnackbarAction's snackbar.
    val snackbar = remember { SnackbarHostState() }
    // This string is resolved during composition because stringResource cannot be called inside
    // the effect's coroutine below.
    val refused = stringResource(R.string.dixa_form_submit_failed_snackbar_text)
    // The effect is keyed on form: a new form object restarts it and collects that form's
    // submitFailed flow, while a null form collects nothing. Each emission shows one snackbar, and
    // collection runs until form changes or the screen leaves composition.
    LaunchedEffect(form) { form?.submitFailed?.collect { showTiendaSnackBar(snackbar, TiendaSnackBarUiModel.Regular(refused, R.drawable.ic_dixa_snackbar_error)) } }
    // The form page takes over only while no chat exists. Once chat is set, the conversation shows
    // even if a form is still held.
    val formShown = form != null && chat == null
    // The draft is kept with remember, so it survives recomposition but is not saved across
    // activity recreation.
    var draft by remember { mutableStateOf("") }
    // Menu step 0 shows the Menu button, 1 shows End and the languages, and any other value (2)
    // shows the end confirmation. Every choice returns the step to 0.
    var menu by remember { mutableStateOf(0) }
    // The title is resolved here so the toolbar's title lambda only reads a String.
    val defaultTitle = stringResource(R.string.chat_title)
    // The assigned agent is looked up in the conversation's agents by assignedAgentId. It is null
    // when there is no conversation or the lookup finds nothing, and the toolbar then falls back
    // to the default title.
    val agent = state?.let { it.agents[it.assignedAgentId] }
    // A conversation keeps its end in view (the newest message, the field and Menu) as items come.
    val list = rememberLazyListState()
    // totalItemsCount comes from the last layout pass, so it changes as messages or rows are
    // added.
    val count = list.layoutInfo.totalItemsCount
    // The effect reruns only when the count changes, and only in chat mode. The count > 0 guard
    // keeps the target index from being -1; with 12 items it scrolls to index 11, the menu row.
    LaunchedEffect(count) { if (chat != null && count > 0) list.scrollToItem(count - 1) }
    // The Box lets the snackbar host be aligned over the bottom of the list.
    Box(Modifier.fillMaxSize()) {
    // The error and loading flags apply only while the form page is shown. Loading means
    // FormLoading, or a FormLoaded that is submitting. Retry reloads the form.
    ComposeToolbarListBase(
        title = { agent?.displayName ?: agent?.name ?: defaultTitle },
        destinationsNavigator = navigator,
        resourceHelper = resourceHelper,
        errorMessage = if (formShown && formState == FormLoadFailed) stringResource(R.string.chat_form_load_error) else null,
        isLoading = formShown && (formState == FormLoading || (formState as? FormLoaded)?.submitting == true),
        onRetry = { form?.load() },
        listState = list,
        actionContent = {
            // The assigned agent's photo, else the initial on the name's colour, with its status (away once the
            // conversation ended); with no agent, the bot's avatar once the bot wrote.
            val bot = agent == null && state?.items?.any { it is ChatMenuMessage && it.isBot || it is SystemMessage && it.sender == "chatbot" } == true
            if (agent != null || bot) AndroidView(::AgentPhotoView, Modifier.padding(end = 12.dp).size(36.dp)) {
                // The status is cleared for the bot's avatar. An agent shows online only while the
                // conversation is OPEN and away for any other status.
                if (agent == null) it.clearState() else it.setState(if (state?.status == ConversationStatus.OPEN) AgentOnline else AgentAway)
                // For the bot, the name is empty and there is no photo URL; isBot selects its
                // avatar.
                it.showAgent(name = agent?.name.orEmpty(), photoUrl = agent?.avatarUrl, isBot = bot)
            }
        },
        content = {
            val row = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
            if (opened != null) {
                // An ended conversation from the front page: its messages, no input.
                items(opened!!.texts) { Text(it, row) }
                // After the ended conversation's texts comes a single item with the closed notice
                // and a way back.
                item {
                    Text(stringResource(R.string.chat_closed), row)
                    // Clearing opened makes the next recomposition fall through to the form or
                    // front page branches.
                    TextButton({ viewModel.opened.value = null }, row) { Text(stringResource(R.string.chat_back)) }
                }
                // Returning from the content lambda adds no further items, so none of the later
                // branches render.
                return@ComposeToolbarListBase
            }
            if (formShown) {
                (frontPage as? FrontPageLoad.Content)?.let { item { Text(it.page.greeting.title, row) } }
                // FormPage gets the current form state; its loading and error cases are handled by
                // the toolbar list's flags.
                item { FormPage(formState, row, viewModel) }
                // Ends the list here, so the front page and the conversation are not added.
                return@ComposeToolbarListBase
            }
            if (chat == null) {
                // The front page comes first, then the identity fields, in a separate item.
                item { FrontPage(frontPage, row, viewModel) }
                item {
                    // Each keystroke writes straight into the view model's name and e-mail flows,
                    // which are collected above.
                    OutlinedTextField(name, { viewModel.name.value = it }, row, label = { Text(stringResource(R.string.chat_identity_name)) })
                    OutlinedTextField(email, { viewModel.email.value = it }, row, label = { Text(stringResource(R.string.chat_identity_email)) })
                    // The button stays disabled until isIdentityValid accepts the current name and
                    // e-mail.
                    Button(viewModel::continueToConversation, row, enabled = viewModel.isIdentityValid(name, email)) {
                        Text(stringResource(R.string.chat_continue))
                    }
                }
                // Stops here while chat is null, so no conversation items are added.
                return@ComposeToolbarListBase
            }
            val conversation = state
            if (started == false) item { Text(stringResource(R.string.chat_unable_to_start), row) }
            if (conversation == null || conversation.status == ConversationStatus.UNKNOWN) {
                // With no conversation, or one whose status is UNKNOWN, "connecting" shows only
                // while started is null. If started is false, the "unable to start" item above is
                // the only line.
                if (started == null) item { Text(stringResource(R.string.chat_connecting), row) }
                // The remaining items all need a conversation with a known status.
                return@ComposeToolbarListBase
            }
            (frontPage as? FrontPageLoad.Content)?.let { item { Text(it.page.greeting.title, row) } }
            items(conversation.items, key = { it.messageId }) { item -> ChatItem(item, row, viewModel) }
            if (connection != ConnectionState.CONNECTED) item { Text(stringResource(R.string.chat_connecting), row) }
            val closed = conversation.status == ConversationStatus.CLOSED || conversation.status == ConversationStatus.TERMINAL_CLOSE
            if (!closed && conversation.canSend && !conversation.isBanned) item { AttachmentPicker(row, viewModel) }
            item {
                // The order decides which notice wins: closed, then banned, then messaging off. A
                // closed conversation that is also banned therefore shows closed.
                when {
                    closed -> Text(stringResource(R.string.chat_closed), row)
                    conversation.isBanned -> Text(stringResource(R.string.chat_banned), row)
                    !conversation.canSend -> Text(stringResource(R.string.chat_messaging_off), row)
                    else -> Row(row) {
                        // The field takes the remaining width of the row, leaving room for the
                        // send button.
                        OutlinedTextField(draft, { draft = it }, Modifier.weight(1f), label = { Text(stringResource(R.string.chat_message)) })
                        // The draft is sent, then cleared whatever the send's outcome. A blank or
                        // whitespace-only draft cannot be sent.
                        Button({ viewModel.send(draft); draft = "" }, enabled = draft.isNotBlank()) { Text(stringResource(R.string.chat_send)) }
                    }
                }
                // The menu row disappears once the conversation is closed, but the menu step
                // itself is not reset.
                if (!closed) Row(row) {
                    when (menu) {
                        // Step 0: only the Menu button, which opens step 1.
                        0 -> TextButton({ menu = 1 }) { Text(stringResource(R.string.chat_menu)) }
                        1 -> {
                            // End does not end anything yet; it moves to the confirmation step.
                            TextButton({ menu = 2 }) { Text(stringResource(R.string.chat_end)) }
                            // The chat's settings: a picked language reloads them.
                            Text(stringResource(R.string.chat_language))
                            // Picking a language closes the menu before calling changeLanguage.
                            PermissionChecker.AVAILABLE_LANGUAGES.forEach { language -> TextButton({ menu = 0; viewModel.changeLanguage(language) }) { Text(language) } }
                        }
                        else -> {
                            // The confirmation step asks before ending the conversation.
                            Text(stringResource(R.string.chat_end_confirm))
                            // Yes closes the menu and ends the conversation.
                            TextButton({ menu = 0; viewModel.endConversation() }) { Text(stringResource(R.string.chat_end_yes)) }
                            // Cancel only returns to step 0.
                            TextButton({ menu = 0 }) { Text(stringResource(R.string.chat_cancel)) }
                        }
                    }
                }
            }
        },
    )
    // The host is placed after the list inside the Box, so it draws on top, centred at the bottom.
    TiendaSnackBarHost(snackbar, Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * The chat's front page: greeting, agent photos, the session's open and previous conversations (a row opens its
 * conversation), then the knowledge base's board behind "Find articles"; a failed load shows the error and a reload.
 */
@Composable
private fun FrontPage(load: FrontPageLoad?, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) = Column(modifier) {
    // A null load shows the loading text; an error shows its title and a reload.
    when (load) {
        null -> Text(stringResource(R.string.chat_loading))
        FrontPageLoad.Error -> {
            Text(stringResource(R.string.dixa_frontpage_error_title))
            // Reload calls loadFrontPage again.
            Button({ viewModel.loadFrontPage() }) { Text(stringResource(R.string.dixa_frontpage_error_reload)) }
        }
        is FrontPageLoad.Content -> {
            // The greeting's title and subtitle head the page.
            Text(load.page.greeting.title)
            Text(load.page.greeting.subtitle)
            Row {
                // Exactly three agents are shown: the page's first, second and third. A photo URL
                // is passed only when the image is Remote, and null otherwise.
                with(load.page.agents) { listOf(first, second, third) }.forEach { agent ->
                    AndroidView(::AgentPhotoView, Modifier.padding(end = 8.dp).size(36.dp)) { it.showAgent(name = agent.name, photoUrl = (agent.image as? Remote)?.url) }
                }
            }
            // partition returns the matching items first, so previous holds the ended
            // conversations and open the rest. Open ones are listed first, each group under its
            // own heading only when it is non-empty.
            val (previous, open) = load.conversations.partition { it.ended }
            if (open.isNotEmpty()) Text(stringResource(R.string.chat_open_conversations))
            open.forEach { ConversationRow(it, viewModel) }
            if (previous.isNotEmpty()) Text(stringResource(R.string.chat_previous_conversations))
            previous.forEach { ConversationRow(it, viewModel) }
            // LocalContext can only be read during composition, so it is captured here for the
            // click callback.
            val context = LocalContext.current
            // The button opens the knowledge base's board over the activity.
            TextButton({ openBoard(context) }) { Text(stringResource(R.string.dixa_knowledge_base_find_articles)) }
        }
    }
}

/**
 * A row shows the conversation's last text, or its id when it has no texts, followed by " · " and
 * the ended label for an ended one. A click hands the summary to openConversation.
 */
@Composable
private fun ConversationRow(summary: ConversationSummary, viewModel: CustomerSupportOpenerViewModel) {
    val last = summary.texts.lastOrNull() ?: summary.id
    Text(if (summary.ended) last + " · " + stringResource(R.string.chat_ended) else last, Modifier.fillMaxWidth().clickable { viewModel.openConversation(summary) }.padding(vertical = 4.dp))
}

/**
 * Maps each conversation item type to its view. Any type not listed renders nothing.
 */
@Composable
private fun ChatItem(item: ConversationItem, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) {
    when (item) {
        is TextMessage -> {
            val context = LocalContext.current
            // Only a failed text is clickable, and its click opens the resend/delete sheet.
            val failed = if (item.messageState is FailedState) Modifier.clickable { showFailedMessageSheet(context, item.messageId, viewModel) } else Modifier
            // Each text is followed by its delivery label from deliveryText.
            Text(item.text + " · " + stringResource(deliveryText(item.messageState)), modifier.then(failed))
        }
        is AgentMessage -> AgentText(item, modifier)
        is SystemMessage -> Text(item.caption, modifier)
        is NoticeItem -> Text(item.text, modifier)
        is WaitingForAgentItem -> Text(stringResource(R.string.chat_waiting), modifier)
        is AgentJoinedItem -> Text(stringResource(R.string.chat_agent_joined, item.agent.name), modifier)
        is AgentUnassignedItem -> Text(stringResource(R.string.chat_agent_left, item.agent.name), modifier)
        is TypingIndicatorItem -> Text(stringResource(R.string.chat_typing, item.agent.name), modifier)
        is SatisfactionMessage -> Row(modifier) {
            Text(item.title.orEmpty())
            // The 1–5 buttons show only in the initial state, and each sends that score for this
            // message. A submitted rating shows the sent note, and any other state shows just the
            // title.
            if (item.state == SatisfactionInitial) {
                (1..5).forEach { score -> TextButton({ viewModel.rate(item.messageId, score) }) { Text("$score") } }
            } else if (item.state is SatisfactionSubmitted) {
                Text(" " + stringResource(R.string.chat_rating_sent))
            }
        }
        is ContactFormItem -> ContactForm(item, modifier, viewModel)
        is ChatMenuMessage -> ChatMenu(item, modifier, viewModel)
        is ChatInputMessage -> ChatInput(item, modifier, viewModel)
        is FormMessage -> ChatForm(item, modifier, viewModel)
        is AgentFileMessage -> {
            // The file name supplies both the label and the extension used to choose the type.
            val name = item.metadata.fileName
            // The extension after the last dot is lowercased, so "Scan.PDF" matches "pdf". A name
            // without a dot is compared whole, and no match falls back to UNKNOWN.
            val type = AttachmentType.values().firstOrNull { it.extension == name.substringAfterLast('.').lowercase() } ?: AttachmentType.UNKNOWN
            // The first six attachment types (images) up to 3 MiB show inline (ChatViewModel's rule).
            if (type.ordinal in 0..5 && item.metadata.size <= 3145728L) InlineImage(item, modifier, viewModel)
            else AndroidView({ FileAttachmentView(it, null) }, modifier) { view ->
                view.bind(Attachment(type, item.metadata.size, name), item.downloadState) { viewModel.openAttachment(item.messageId) }
            }
        }
        is FileMessage -> {
            // Unlike a failed text, a failed file retries directly on click, with no sheet.
            val failed = if (item.messageState is FailedState) Modifier.clickable { viewModel.retryAttachment(item.messageId) } else Modifier
            // The file's name is followed by its delivery label.
            Text(item.fileName + " · " + stringResource(deliveryText(item.messageState)), modifier.then(failed))
        }
        else -> Unit
    }
}

/**
 * A menu with the states of the SDK's ChatMenuItem: its options to choose; while the choice is pending all show loading
 * (still choosable); once selected only the chosen one; expired or refused (terminal) all listed, none choosable.
 */
@Composable
private fun ChatMenu(item: ChatMenuMessage, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) = Column(modifier) {
    // The title shows only when it is present and non-empty.
    item.title?.takeIf { it.isNotEmpty() }?.let { Text(it) }
    if (item.text.isNotEmpty()) Text(item.text)
    val state = item.state
    // Once submitted, only the option whose id equals the submitted value remains.
    val options = if (state is ChatMenuSubmitted) item.options.filter { it.id == state.value } else item.options
    Row {
        options.forEach { option ->
            OutlinedButton({ viewModel.selectMenuOption(item.messageId, option.id) }, enabled = state is ChatMenuIdle || state is ChatMenuSelecting || state is ChatMenuPending) {
                // While pending, each label gets " …" appended.
                Text(option.label + if (state is ChatMenuPending) " …" else "")
            }
        }
    }
    // A failed menu adds the failed label under its options.
    if (state is ChatMenuFailed) Text(stringResource(R.string.chat_failed))
}

/** The agent's question: the answer's field until it is sent, then the answer with its delivery. */
@Composable
private fun ChatInput(item: ChatInputMessage, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) = Column(modifier) {
    // The agent's question text comes first.
    Text(item.text)
    when (val state = item.state) {
        is ChatInputIdle, is ChatInputEditing -> Row {
            // The answer is remembered per messageId, so another input message drawn in the same
            // slot starts empty.
            var answer by remember(item.messageId) { mutableStateOf("") }
            OutlinedTextField(answer, { answer = it }, Modifier.weight(1f), label = { Text(item.label) }, placeholder = item.placeholder?.let { { Text(it) } })
            // The answer is sent only when it is not blank.
            Button({ viewModel.answerInput(item.messageId, answer) }, enabled = answer.isNotBlank()) { Text(stringResource(R.string.chat_answer)) }
        }
        is ChatInputPending -> Text(state.value + " · " + stringResource(R.string.chat_sending))
        is ChatInputSubmitted -> Text(state.value + " · " + stringResource(R.string.chat_sent))
        else -> Unit
    }
}

/** The agent's contact form: first and last name, e-mail and phone, sent as the form's response; then what was sent. */
@Composable
private fun ContactForm(item: ContactFormItem, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) = Column(modifier) {
    // The form's heading always shows, whatever the state.
    Text(stringResource(R.string.dixa_contact_form))
    val state = item.state
    // The fields and send button exist only while the form is FormActive.
    if (state == FormActive) {
        // The four values are kept in label order: first name, last name, e-mail, phone.
        val values = remember { List(4) { mutableStateOf("") } }
        listOf(R.string.chat_contact_first_name, R.string.chat_contact_last_name, R.string.chat_contact_email, R.string.chat_contact_phone)
            .forEachIndexed { i, label -> OutlinedTextField(values[i].value, { values[i].value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(label)) }) }
        // The values go to the view model as a list in that same order, with no check here.
        Button({ viewModel.sendContactForm(item.messageId, values.map { it.value }) }) { Text(stringResource(R.string.chat_contact_send)) }
    }
    // Once pending or submitted, the sent value shows with its delivery label.
    if (state is FormPending) Text(state.value + " · " + stringResource(R.string.chat_sending))
    if (state is FormSubmitted) Text(state.value + " · " + stringResource(R.string.chat_sent))
}

/** An agent's text; its links to articles (ChatViewModel.parseMessageHtml) show below it, each opening its article. */
@Composable
private fun AgentText(item: AgentMessage, modifier: Modifier) = Column(modifier) {
    // The caption is parsed into its article links and its display text. The result is remembered
    // until the caption changes.
    val (articles, text) = remember(item.caption) { KnowledgeBaseRepository.parseMessageHtml(item.caption) }
    // When the agent's name is known, it prefixes the text as "Name: ".
    Text((item.agent?.name?.let { "$it: " } ?: "") + text)
    val context = LocalContext.current
    // Each parsed article becomes a button that opens that article.
    articles.forEach { article -> TextButton({ openArticle(context, article.id) }) { Text(article.title) } }
}

/** As the SDK's ArticleDestination: the article's dialog over the activity. */
private fun openArticle(context: Context, articleId: String) = ArticleDetailsFragment().apply {
    // The article id and the "chat" source travel in the arguments, and the dialog is shown with
    // the class name as its tag. The host activity must be a FragmentActivity.
    arguments = bundleOf("articleId" to articleId, "source" to "chat")
}.show((context.findActivity() as FragmentActivity).supportFragmentManager, ArticleDetailsFragment::class.java.name)

/** As the front page's find-articles button: the knowledge base's board over the activity; back closes it. */
private fun openBoard(context: Context) {
    // The host activity must be a FragmentActivity.
    val activity = context.findActivity() as FragmentActivity
    // A new board instance is created on each call.
    val board = KnowledgeBaseBoardFragment()
    // Registered once the board starts, after the screen's own back handling, so it goes first.
    activity.onBackPressedDispatcher.addCallback(board) { activity.supportFragmentManager.popBackStack() }
    // The board is added over android.R.id.content, covering the window, and is put on the back
    // stack so that popBackStack removes it. commit() is asynchronous.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, board).addToBackStack(null).commit()
}

/**
 * The agent's form: its text, text area, e-mail and select fields (files are not offered), each with the message of the
 * rule it broke; sending checks the rules first, then asks the form's confirmation question when it has one.
 */
@Composable
private fun ChatForm(item: FormMessage, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) = Column(modifier) {
    // Without a request, nothing renders, not even the heading.
    val request = item.request ?: return@Column
    // Values and the confirming flag are remembered per messageId, so each form message keeps its
    // own.
    val values = remember(item.messageId) { mutableStateMapOf<String, String>() }
    var confirming by remember(item.messageId) { mutableStateOf(false) }
    // Fields freeze while the confirmation question is open and whenever the form is not active.
    val editable = item.state == FormActive && !confirming
    Text(stringResource(R.string.dixa_form_request))
    // Field errors come from the item, so the results of checkForm show up through item.errors.
    FormFields(request.fields, values, item.errors, editable)
    val confirmation = request.preSubmitConfirmation
    // The question shows only when the form has a confirmation and sending asked for it.
    if (confirming && confirmation != null) {
        Text(confirmation.title)
        // Every button closes the question, and only an ACTION_SUBMIT button sends. Any other
        // button returns the form to editing.
        Row { confirmation.buttons.forEach { button ->
            TextButton({ confirming = false; if (button.action == ButtonAction.ACTION_SUBMIT) viewModel.sendForm(item.messageId, values.toMap()) }) { Text(button.label) }
        } }
    } else if (item.state == FormActive) {
        // Sending runs checkForm first. If the check passes and there is a confirmation, let
        // returns Unit, which is non-null, so only confirming is set. With no confirmation, let
        // yields null and the elvis sends at once.
        Button({ if (viewModel.checkForm(item.messageId, values.toMap())) confirmation?.let { confirming = true } ?: viewModel.sendForm(item.messageId, values.toMap()) }) {
            // The send button appears only while the form is active and not confirming.
            Text(stringResource(R.string.chat_form_send))
        }
    }
    (item.state as? FormPending)?.let { Text(it.value + " · " + stringResource(R.string.chat_sending)) }
    (item.state as? FormSubmitted)?.let { Text(it.value + " · " + stringResource(R.string.chat_sent)) }
}

/**
 * A form's fields (text, text area, e-mail, select), each with its error below it; a files field, where [onAddFile] is given
 * (the chat's forms offer none), lists its uploaded files, each taken off by [onRemoveFile], and adds one.
 */
@Composable
private fun FormFields(
    fields: List<FormMessageField>, values: MutableMap<String, String>, errors: Map<String, String>, editable: Boolean,
    files: Map<String, List<FormFile>> = emptyMap(), uploading: Set<String> = emptySet(), onAddFile: ((String) -> Unit)? = null,
    onRemoveFile: (String, FormFile) -> Unit = { _, _ -> },
) = fields.filter { it !is FormFilesField || onAddFile != null }.forEach { field ->
        if (field is FormSelectField) {
            // A select field shows its label, then one button per option.
            Text(field.label.orEmpty())
            // Choosing an option stores it under the field's key, and the stored option is marked
            // with "✓ ".
            Row { field.options.forEach { option ->
                OutlinedButton({ values[field.key] = option }, enabled = editable) { Text((if (values[field.key] == option) "✓ " else "") + option) }
            } }
        } else if (field is FormFilesField) {
            // A files field shows its label and, when present, its description.
            Text(field.label.orEmpty())
            field.description?.let { Text(it) }
            // Each uploaded file listed under the field's key shows its name and formatted size.
            files[field.key].orEmpty().forEach { file -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(file.name + " · " + FileSizeFormatter.format(file.size))
                // Remove passes the key and the file to onRemoveFile, and it is disabled when the
                // form is not editable.
                TextButton({ onRemoveFile(field.key, file) }, enabled = editable) { Text(stringResource(R.string.common_remove)) }
            } }
            // While the field's key is uploading, the uploading text replaces the add button. The
            // button uses the field's own label when it has one.
            if (field.key in uploading) Text(stringResource(R.string.chat_form_uploading))
            else TextButton({ onAddFile?.invoke(field.key) }, enabled = editable) { Text(field.addFileLabel ?: stringResource(R.string.chat_form_add_file)) }
        } else {
            // Any other field is a text field. A text area is multi-line with at least 3 lines,
            // other fields are single-line, and an e-mail field gets the e-mail keyboard.
            OutlinedTextField(values[field.key].orEmpty(), { values[field.key] = it }, Modifier.fillMaxWidth(), enabled = editable,
                label = { Text(field.label.orEmpty()) }, singleLine = field !is FormTextAreaField, minLines = if (field is FormTextAreaField) 3 else 1,
                keyboardOptions = if (field is FormEmailField) KeyboardOptions(keyboardType = KeyboardType.Email) else KeyboardOptions.Default)
        }
        // An error is looked up by the field's key and drawn under that field in the error colour.
        errors[field.key]?.let { Text(it, color = MaterialTheme.colorScheme.error) }
}

/**
 * The form of the settings' widget mode FormWithoutConversation (FormFragment's states; loading and a failed load are the
 * list's own progress and error views): its fields as the chat's forms show them, a file picked into a files field uploaded
 * at once, then the text that it was sent.
 */
@Composable
private fun FormPage(state: FormPageState?, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) = Column(modifier) {
    // FormSuccess shows the sent text. It is not FormLoaded, so the return below follows.
    if (state == FormSuccess) Text(stringResource(R.string.chat_form_sent))
    // Loading, failure, null or success renders nothing more here.
    if (state !is FormLoaded) return@Column
    // The values reset whenever the loaded state carries a different form.
    val values = remember(state.form) { mutableStateMapOf<String, String>() }
    // The context is captured for the upload callback.
    val context = LocalContext.current
    // The launcher's callback receives only the uri, so the files field that asked for a file is
    // remembered here.
    var target by remember { mutableStateOf("") }
    // A cancelled pick returns null and is ignored. A picked uri is uploaded at once under the
    // target key.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { viewModel.uploadFormFile(context, target, it) } }
    FormFields(state.fields, values, state.errors, !state.submitting, state.files, state.uploading, { target = it; picker.launch("*/*") },
        { key, file -> viewModel.form.value?.remove(key, file) })
    // Sending is disabled while submitting or while any upload is in flight. submit goes to the
    // form object itself.
    Button({ viewModel.form.value?.submit(values.toMap()) }, enabled = !state.submitting && state.uploading.isEmpty()) { Text(stringResource(R.string.chat_form_send)) }
}

/** A received image: downloaded at once, then shown (a click opens it); a failed download retries on a click. */
@Composable
private fun InlineImage(item: AgentFileMessage, modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) {
    // The download is requested once per messageId when the item enters composition.
    LaunchedEffect(item.messageId) { viewModel.keepAttachment(item.messageId) }
    // The file name is both the image's content description and the label in the other states.
    val name = item.metadata.fileName
    when (item.downloadState) {
        // On success, the kept file's bytes are read and decoded once per messageId. If there is
        // no kept file or the decode yields null, nothing shows.
        DownloadState.SUCCESS -> remember(item.messageId) { viewModel.keptFile(name)?.let { File(it).readBytes() }?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } }?.let {
            Image(it.asImageBitmap(), name, modifier.clickable { viewModel.openAttachment(item.messageId) })
        }
        // On failure, a click calls keepAttachment again. Any other state shows the in-progress
        // label.
        DownloadState.FAILURE -> Text(name + " · " + stringResource(R.string.dixa_attachment_download_label_error), modifier.clickable { viewModel.keepAttachment(item.messageId) })
        else -> Text(name + " · " + stringResource(R.string.dixa_attachment_download_label_in_progress), modifier)
    }
}

/** Attach opens the picker; the picked file shows with its size until it is sent or cancelled (then dropped). */
@Composable
private fun AttachmentPicker(modifier: Modifier, viewModel: CustomerSupportOpenerViewModel) {
    // The context is captured for pick's callback.
    val context = LocalContext.current
    // The picked file lives in the view model, so a pick survives recomposition of this row.
    val picked by viewModel.picked.collectAsState()
    // Any type can be picked, and a cancelled pick (null uri) is ignored.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { viewModel.pick(context, it) } }
    // With nothing picked, the row offers Attach; otherwise it shows the file and its actions.
    Row(modifier) {
        val file = picked
        if (file == null) {
            TextButton({ picker.launch("*/*") }) { Text(stringResource(R.string.chat_attach)) }
        } else {
            // The name and formatted size take the remaining width.
            Text(file.name + " · " + FileSizeFormatter.format(file.size), Modifier.weight(1f))
            // sendPicked sends the picked file.
            TextButton(viewModel::sendPicked) { Text(stringResource(R.string.chat_attach_send)) }
            // Cancel clears the picked file, which brings back the Attach button.
            TextButton({ viewModel.picked.value = null }) { Text(stringResource(R.string.chat_cancel)) }
        }
    }
}

/** The failed text's sheet (ChatUiHandler's): resend and delete each close it after acting. */
private fun showFailedMessageSheet(context: Context, messageId: String, viewModel: CustomerSupportOpenerViewModel) {
    // The sheet uses its own dialog style and layout, with a fresh dialog on each failed-text
    // click.
    val dialog = BottomSheetDialog(context, R.style.DixaBottomSheetDialog)
    dialog.setContentView(R.layout.dixa_chat_failed_message_bottom_sheet)
    // If a view is missing from the layout, findViewById returns null and that action gets no
    // listener.
    dialog.findViewById<TextView>(R.id.textViewResend)?.setOnClickListener { viewModel.resendMessage(messageId); dialog.dismiss() }
    // Delete, like resend, acts first and then dismisses.
    dialog.findViewById<TextView>(R.id.textViewDelete)?.setOnClickListener { viewModel.deleteMessage(messageId); dialog.dismiss() }
    // The dialog shows over the current window.
    dialog.show()
}

/**
 * Maps a delivery state to its label. Any state not listed, such as one still in flight, shows as
 * sending.
 */
private fun deliveryText(state: DeliveryState) = when (state) {
    is SentState -> R.string.chat_sent
    is DeliveredState -> R.string.chat_delivered
    is SeenState -> R.string.chat_seen
    is FailedState -> R.string.chat_failed
    else -> R.string.chat_sending
}
