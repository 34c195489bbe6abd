package no.norsatix.tienda.data.usecase.support

import android.content.Context
import com.belretec.messenger.network.entity.settings.`WidgetMode$FormWithoutConversation`
import com.belretec.messenger.support.ChatSession
import com.belretec.messenger.support.FormWithoutConversation
import com.belretec.messenger.support.SessionRepository
import kotlinx.coroutines.CoroutineScope
import no.norsatix.tienda.data.repository.configuration.ConfigurationRepository
import no.norsatix.tienda.data.repository.support.DixaRepository
import no.norsatix.tienda.data.repository.user.UserRepository

/**
 * Settings for opening the customer support chat.
 */
class CustomerSupportConfigUseCase(
    private val dixaRepository: DixaRepository,
    private val configurationRepository: ConfigurationRepository,
    private val userRepository: UserRepository,
    private val context: Context,
) {
    /** Opens the chat for the user who gave [name] and [email], with the chat's [session] (its token). */
    fun openChat(name: String, email: String, scope: CoroutineScope, session: SessionRepository): ChatSession = ChatSession(name, email, scope, context, session)

    /** Opens the form the chat's settings name (widget mode FormWithoutConversation), its uploads with the chat's [session]. */
    fun openForm(mode: `WidgetMode$FormWithoutConversation`, scope: CoroutineScope, session: SessionRepository) = FormWithoutConversation(mode, scope, context, session)
}
