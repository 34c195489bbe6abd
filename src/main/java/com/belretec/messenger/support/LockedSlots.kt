/*
 * Keeps two Slots built from one host and hands both to a block under a single ReentrantLock.
 */
package com.belretec.messenger.support

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class LockedSlots(owner: SlotHost) {
    val first: Slot
    val second: Slot
    /**
     * runLocked overwrites this only when it is given a non-null owner.
     */
    var owner: SlotOwner? = null
    val lock = ReentrantLock()

    init { this.first = Slot(owner); this.second = Slot(owner) }

    fun runLocked(owner: SlotOwner?, block: (Slot, Slot) -> Unit) { lock.withLock { if (owner != null) this.owner = owner; block(first, second) } }
}
