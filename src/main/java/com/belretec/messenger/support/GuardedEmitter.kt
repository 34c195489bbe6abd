package com.belretec.messenger.support

import com.belretec.messenger.ofs.ConversationState
import com.belretec.messenger.ofs.ConversationStatus as SessionStatus
import kotlinx.coroutines.flow.FlowCollector as ValueCollector

/**
 * Wraps the downstream collector and drops every value whose status is
 * [SessionStatus.UNKNOWN]; all other values are passed through unchanged.
 */
class GuardedEmitter(@JvmField val downstream: ValueCollector<ConversationState>) : ValueCollector<ConversationState> {
    override suspend fun emit(value: ConversationState) {
        // Dropped values return at once, so the caller never waits on downstream for them.
        if (value.status != SessionStatus.UNKNOWN) downstream.emit(value)
    }
}
