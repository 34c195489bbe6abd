/*
 * Wraps a slice of a parent list without copying; bounds are checked once at creation and again on
 * every read.
 */
package com.belretec.messenger.support
import kotlin.collections.AbstractList as BaseList

import java.util.RandomAccess

// Read-only view of the range [offset, endIndex) of the parent list
internal class SubListView<T>(
    private val parent: BaseList<T>,
    private val offset: Int,
    endIndex: Int,
) : BaseList<T>(), RandomAccess {

    init {
        java.util.Objects.checkFromToIndex(offset, endIndex, parent.size)
    }

    override val size: Int = endIndex - offset

    override fun get(index: Int): T {
        java.util.Objects.checkIndex(index, size)
        // With offset 3, index 2 reads parent[5].
        return parent[offset + index]
    }
}
