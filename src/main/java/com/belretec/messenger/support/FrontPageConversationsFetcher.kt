/*
 * Loads every conversation from FrontPageService with the stored session token; a missing token
 * throws IllegalStateException before any request.
 */
package com.belretec.messenger.support

import com.belretec.messenger.frontpage.data.network.FrontPageService

class FrontPageConversationsFetcher(
    private val service: FrontPageService,
    private val repository: SessionRepository
): ConversationFetcher {
    override suspend fun fetchAllConversations() =
        service.getAllConversations(repository.fetchToken() ?: error("Session Token null"))
}
