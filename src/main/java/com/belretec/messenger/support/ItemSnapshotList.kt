/*
 * Presents loaded items as a read-only list padded with null placeholders before and after them.
 */
package com.belretec.messenger.support
import kotlin.collections.AbstractList as BaseList

internal class ItemSnapshotList(
    val startOffset: Int,
    val endOffset: Int,
    val items: List<Any>
) : BaseList<Any?>() {
    override val size: Int
        get() = startOffset + items.size + endOffset

    /**
     * For example, startOffset 2, three items and endOffset 1 give size 6: indices 0-1 and 5 are
     * null, 2-4 map to items 0-2, and any other index throws.
     */
    override fun get(index: Int): Any? {
        return when {
            index in 0 until startOffset -> null
            index in startOffset until startOffset + items.size -> items[index - startOffset]
            index in startOffset + items.size until size -> null
            else -> throw IndexOutOfBoundsException(
                "Illegal attempt to access index $index in ItemSnapshotList of size $size"
            )
        }
    }
}
