package no.norsatix.tienda.data.usecase.support

import android.content.Context
import com.belretec.messenger.network.entity.settings.`WidgetMode$FormWithoutConversation`
import com.belretec.messenger.support.ChatSession
import com.belretec.messenger.support.FormWithoutConversation
import com.belretec.messenger.support.MessengerSocket
import com.belretec.messenger.support.SessionRepository
import kotlinx.coroutines.CoroutineScope
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.support.DixaRepository

/**
 * Settings for opening the customer support chat: its config from the shop server, the signed-in user and the shop's
 * language from the configuration.
 */
class CustomerSupportConfigUseCase(
    private val dixaRepository: DixaRepository,
    private val configurationRepository: ConfigurationRepository,
    private val context: Context,
) {
    /** Fetches the chat's config and points the chat at the server it names; false when the shop server gave none. */
    suspend fun fetchConfig(): Boolean {
        val config = dixaRepository.getConfig() ?: return false
        MessengerSocket.serverAddress = config.socketAddress
        return true
    }

    /** The signed-in user's name and e-mail; null when nobody is signed in. */
    fun identity(): Pair<String, String>? =
        configurationRepository.userState.value.loggedInUser?.let { it.name.trim() to it.email }

    /** The shop's language as the chat's settings name it (Norwegian, nb or nn, is "no"). */
    fun language(): String = configurationRepository.getUserLanguage().value.let { if (it == "nb" || it == "nn") "no" else it }

    /** Opens the chat for the user who gave [name] and [email], with the chat's [session] (its token); null while no config named its server. */
    fun openChat(name: String, email: String, scope: CoroutineScope, session: SessionRepository): ChatSession? =
        MessengerSocket.serverAddress?.let { ChatSession(name, email, scope, context, session) }

    /** Opens the form the chat's settings name (widget mode FormWithoutConversation), its uploads with the chat's [session]. */
    fun openForm(mode: `WidgetMode$FormWithoutConversation`, scope: CoroutineScope, session: SessionRepository) = FormWithoutConversation(mode, scope, context, session)
}
