/*
 * Sent delivery status that carries a timestamp string; equality and hash code depend only on that
 * string.
 */
package com.belretec.messenger.support

class SentEvent(val timestamp: String) : DeliveryStatus() {
    override fun toString(): String {
        return "Sent(timestamp=$timestamp)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SentEvent) return false
        if (timestamp != other.timestamp) return false
        return true
    }

    override fun hashCode(): Int {
        return timestamp.hashCode()
    }
}
