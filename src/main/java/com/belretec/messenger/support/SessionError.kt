/*
 * Data event pairing a command id and timestamp with a SessionErrorReason.
 */
package com.belretec.messenger.support

internal data class SessionError(
    override val commandId: String,
    override val timestamp: String,
    override val reason: SessionErrorReason,
) : SessionEvent(timestamp)
