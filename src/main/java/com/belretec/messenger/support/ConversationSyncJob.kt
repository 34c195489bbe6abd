/*
 * Subscribes a ChatViewModel to one conversation in the selected language and hands each update to
 * onConversationUpdated. Once history is fetched or absent and the conversation is in one of the
 * listed states, each update first starts the waiting state job for its id. A requested or null
 * history state cancels and clears initialStateJob instead.
 */
package com.belretec.messenger.support

import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

internal suspend fun ChatViewModel.syncConversation(conversationId: String) {
    val language = settingsRepository.getSelectedLanguage()
    // Updates whose data is null are dropped.
    val flow = this.messagingUseCase.syncConversation(conversationId = conversationId, language = language).mapNotNull { it.data }
    // The previous stateJob is cancelled before collection starts. collect then suspends the
    // caller until the flow ends, while flowOn moves only the upstream work to the main
    // dispatcher.
    stateJob?.cancel()
    flow.onEach { conversation ->
        when (conversation.getHistoryState()) {
            is HistoryState.HistoryFetchedWithRemainingData,
            HistoryState.NoHistory,
            HistoryState.HistoryFetched -> when (conversation.getState()) {
                is ConversationState.Open,
                is ConversationState.WaitingUser,
                is ConversationState.SubmittingRating,
                ConversationState.Queued,
                ConversationState.QueueWaitingForUser,
                ConversationState.Terminated -> {
                    stateJobWaitingForClientConfigToProceed(conversation.id)
                }
                else -> Unit
            }
            HistoryState.HistoryFetchingRequested, null -> {
                initialStateJob?.cancel()
                initialStateJob = null
            }
        }
    }.flowOn(dispatchers.main).collect { conversation ->
        onConversationUpdated(conversation)
    }
}
