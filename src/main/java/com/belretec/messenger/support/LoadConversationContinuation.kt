/*
 * Streams the conversation for a token from ConversationRepository into the given collector,
 * suspending until the repository's stream ends.
 */
package com.belretec.messenger.support

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class LoadConversationContinuation(
    private val repository: ConversationRepository
) {
    suspend operator fun invoke(
        session: FlowCollector<ConversationResult>,
        token: String
    ) {
        val conversation = repository.fetchConversation(token)
        session.emitAll(conversation)
    }
}
