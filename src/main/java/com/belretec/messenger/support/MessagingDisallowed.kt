/*
 * Data event carrying a conversation id and an optional timestamp passed to ConversationEvent.
 */
package com.belretec.messenger.support

data class MessagingDisallowed(
    override val conversationId: String,
    private val timestamp: String? = null,
) : ConversationEvent(timestamp), HasConversationId
