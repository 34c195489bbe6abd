package no.norsatix.tienda.feature.support

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Patterns
import com.belretec.messenger.support.AttachmentType
import com.belretec.messenger.support.PickedAttachment
import java.io.File
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belretec.messenger.network.contract.ISocketComponent.ConnectionState
import com.belretec.messenger.ofs.ConversationState
import com.belretec.messenger.support.ChatInputEvent
import com.belretec.messenger.support.ChatMenuEvent
import com.belretec.messenger.support.ChatSession
import com.belretec.messenger.network.entity.settings.`WidgetMode$FormWithoutConversation`
import com.belretec.messenger.support.FormPageState
import com.belretec.messenger.support.FormWithoutConversation
import com.belretec.messenger.support.ContactFormResponse
import com.belretec.messenger.support.GuardedEmitter
import com.belretec.messenger.support.IdGenerator
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import no.norsatix.tienda.data.usecase.support.CustomerSupportConfigUseCase
import com.belretec.messenger.frontpage.data.network.ConversationSummary
import com.belretec.messenger.support.ConversationFetcher
import com.belretec.messenger.support.FrontPage
import com.belretec.messenger.support.SettingsRepository
import com.belretec.messenger.support.SessionRepository

private const val ORGANIZATION = "shop"

sealed interface FrontPageLoad {
    data class Content(val page: FrontPage, val conversations: List<ConversationSummary>, val language: String) : FrontPageLoad
    data object Error : FrontPageLoad
}

/**
 * Backs the screen that opens the customer support chat, with the chat's settings from [cscuc]:
 * the user's identity first (name and e-mail), then the conversation.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CustomerSupportOpenerViewModel internal constructor(
    private val cscuc: CustomerSupportConfigUseCase,
    private val settings: SettingsRepository,
    private val conversations: ConversationFetcher,
    private val sessionRepository: SessionRepository,
) : ViewModel() {
    val name = MutableStateFlow("")
    val email = MutableStateFlow("")
    val chat = MutableStateFlow<ChatSession?>(null)

    /** False when no conversation could be started. */
    val started = MutableStateFlow<Boolean?>(null)

    /** The opened conversation; its states before one is started (status UNKNOWN) are held back (GuardedEmitter). */
    val conversation: StateFlow<ConversationState?> = chat
        .flatMapLatest { it?.conversation?.stateFlow?.let { states -> flow { states.collect(GuardedEmitter(this)) } } ?: emptyFlow() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** The socket's state: a dropped socket shows until it is connected again. */
    val connection: StateFlow<ConnectionState?> = chat
        .flatMapLatest { it?.socket?.status ?: emptyFlow() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // region Front page (greeting, agent photos, the session's conversations) and its settings
    /** Null while loading; a failed load is [FrontPageLoad.Error] until [loadFrontPage] again. */
    val frontPage = MutableStateFlow<FrontPageLoad?>(null)

    /** The ended conversation opened from the front page: shown read-only. */
    val opened = MutableStateFlow<ConversationSummary?>(null)

    init {
        // A signed-in user's name and e-mail fill the identity.
        cscuc.identity()?.let { (userName, userEmail) -> name.value = userName; email.value = userEmail }
        loadFrontPage()
    }

    fun loadFrontPage(preferredLanguage: String? = null) {
        frontPage.value = null
        viewModelScope.launch {
            // The chat's config from the shop server names its server; the settings come in the shop's language unless one is picked.
            if (!cscuc.fetchConfig()) return@launch run { frontPage.value = FrontPageLoad.Error }
            settings.fetchSettings(ORGANIZATION, preferredLanguage ?: cscuc.language())
            (settings.widgetMode as? `WidgetMode$FormWithoutConversation`)?.takeIf { form.value == null }?.let { mode ->
                form.value = cscuc.openForm(mode, viewModelScope, sessionRepository).apply { load() }
            }
            frontPage.value = try {
                FrontPageLoad.Content(settings.buildFrontPage(), conversations.fetchAllConversations(), settings.selectedLanguage)
            } catch (e: Exception) {
                FrontPageLoad.Error
            }
        }
    }

    /** A row of the front page: an ended conversation opens read-only, an open one is continued. */
    fun openConversation(summary: ConversationSummary) {
        if (summary.ended) opened.value = summary else continueToConversation()
    }

    /** Reloads the settings with [language] as the preferred one; without a chat session the change is dropped. */
    fun changeLanguage(language: String) {
        if (chat.value != null) loadFrontPage(language)
    }
    // endregion

    // region Form without a conversation: in that widget mode of the settings the chat shows the form they name
    val form = MutableStateFlow<FormWithoutConversation?>(null)
    val formState: StateFlow<FormPageState?> = form.flatMapLatest { it?.state ?: emptyFlow() }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun uploadFormFile(context: Context, key: String, uri: Uri) = form.value?.upload(key, attachmentOf(context, uri))
    // endregion

    fun isIdentityValid(name: String, email: String) =
        name.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    fun continueToConversation() {
        if (chat.value != null || !isIdentityValid(name.value, email.value)) return
        val session = cscuc.openChat(name.value.trim(), email.value.trim(), viewModelScope, sessionRepository) ?: return
        chat.value = session
        viewModelScope.launch { started.value = session.startConversation("app") }
    }

    fun send(text: String) {
        if (text.isNotBlank()) chat.value?.send(text.trim())
    }

    fun resendMessage(messageId: String) = chat.value?.resendMessage(messageId)

    fun deleteMessage(messageId: String) = chat.value?.deleteMessage(messageId)

    fun endConversation() = chat.value?.events?.endConversation()

    fun rate(requestId: String, score: Int) = chat.value?.events?.rate(requestId, score, score.toString())

    /** Answers the contact form [requestId] with first name, last name, e-mail and phone, a blank one as none. */
    fun sendContactForm(requestId: String, values: List<String>) {
        val (first, last, email, phone) = values.map { it.trim().ifEmpty { null } }
        viewModelScope.launch { chat.value?.sendContactFormResponse(ContactFormResponse(requestId, first, last, email, phone)) }
    }

    // Chat menus and input requests: each answer goes out under a new id.
    fun selectMenuOption(menuId: String, optionId: String) = chat.value?.run {
        events.selectMenuOption(menuId, ChatMenuEvent(IdGenerator.generate(), conversation.state.conversationId, optionId))
    }

    fun answerInput(inputId: String, answer: String) = chat.value?.takeIf { answer.isNotBlank() }?.run {
        events.answerInput(inputId, ChatInputEvent(IdGenerator.generate(), conversation.state.conversationId, answer.trim()))
    }

    // Forms in the conversation: checked by their rules before they are sent.
    fun checkForm(requestId: String, values: Map<String, String>) = chat.value?.checkForm(requestId, values) == true

    fun sendForm(requestId: String, values: Map<String, String>) = chat.value?.events?.sendForm(requestId, values)
    // Attachments: the picked file waits for Send file (Cancel drops it); a received one opens, downloaded first if not kept.
    val picked = MutableStateFlow<PickedAttachment?>(null)

    /** The file at [uri]: its name and size as the provider gives them (a plain file's own), its type by its extension. */
    fun pick(context: Context, uri: Uri) {
        picked.value = attachmentOf(context, uri)
    }

    private fun attachmentOf(context: Context, uri: Uri): PickedAttachment {
        val (name, size) = context.contentResolver.query(uri, null, null, null, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)) to it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE)) else null
        } ?: (uri.lastPathSegment.orEmpty() to File(uri.path.orEmpty()).length())
        val type = AttachmentType.values().firstOrNull { it.extension == name.substringAfterLast('.').lowercase() }?.mimeType
        return PickedAttachment(uri, type ?: context.contentResolver.getType(uri) ?: "application/octet-stream", name, size)
    }

    fun sendPicked() {
        picked.value?.let { chat.value?.sendAttachment(it) }
        picked.value = null
    }

    fun retryAttachment(messageId: String) = chat.value?.retryAttachment(messageId)

    fun openAttachment(messageId: String) = chat.value?.openAttachment(messageId)

    fun keepAttachment(messageId: String) = chat.value?.keepAttachment(messageId)

    fun keptFile(fileName: String) = chat.value?.files?.getFileUri(fileName)?.path

    override fun onCleared() {
        chat.value?.close()
    }
}
