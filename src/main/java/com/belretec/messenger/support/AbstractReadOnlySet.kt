/*
 * Gives read-only sets content-based equality: two sets are equal when their sizes match and this
 * set contains every element of the other, and the hash is the sum of element hashes with null
 * counting 0. hashCode walks iterator(), which throws unless a subclass overrides it.
 */
package com.belretec.messenger.support

abstract class AbstractReadOnlySet<E> : AbstractCollectionBase, Set<E> {
    constructor() : super(0)

    constructor(i: Int) : super(0)

    override fun equals(other: Any?): Boolean {
    if (other === this) return true
        if (other !is Set<*>) return false

        return size == other.size && containsAll(other)
    }

    override fun hashCode(): Int {
    var result = 0
        val i = iterator()
        while (i.hasNext()) {
            val obj = i.next()
            result += if (obj != null) obj.hashCode() else 0
        }
        return result
    }

    override fun iterator(): MutableIterator<E> {
    throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }

    companion object
}
