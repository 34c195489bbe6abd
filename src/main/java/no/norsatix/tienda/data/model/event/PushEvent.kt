/*
 * Events holding push token and message data, each typed as AppEvent<Boolean>: sending or
 * refreshing Firebase identifiers, deleting tokens, acknowledging delivery and reporting a push as
 * opened.
 */
package no.norsatix.tienda.data.model.event

import no.norsatix.tienda.data.model.FirebaseIdentifiers

sealed class PushEvent<out T> : AppEvent<T>() {
    data class SendRefreshToken(val identifiers: FirebaseIdentifiers) : PushEvent<Boolean>()
    /**
     * The identifiers are fetched only when this suspend function is called.
     */
    class RefreshToken(val getIdentifiers: suspend () -> FirebaseIdentifiers) : PushEvent<Boolean>()
    class DeleteTokens: PushEvent<Boolean>()
    data class AcknowledgeMessage(private val messageId: String?, val deliverySuccessUrl: String?) : PushEvent<Boolean>()
    data class PushOpened(val openSuccessUrl: String) : PushEvent<Boolean>()
}
