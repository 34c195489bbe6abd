/*
 * Singleton FlowState whose string form is the text "Closed".
 */
package com.belretec.messenger.support

object ClosedState: FlowState() {
    override fun toString(): String = "Closed"
}
