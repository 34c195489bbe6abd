package com.belretec.messenger.support
import androidx.compose.runtime.collection.MutableVector as NodeVector

import androidx.compose.ui.Modifier

/** Read-only iterator over the nodes stored in [chain] between [startIndex] and [endIndex]. */
class ModifierNodeIterator(
    val chain: NodeVector<Modifier.Node>,
    var index: Int = 0,
    val startIndex: Int = 0,
    val endIndex: Int = chain.size
) : ListIterator<Modifier.Node> {

    override fun hasNext() = index < endIndex

    override fun hasPrevious() = index > startIndex

    override fun next() = chain[index++]

    /**
     * index points into chain directly, while the reported positions count from
     * startIndex. For example, startIndex 2 and index 2 give nextIndex 0 and previousIndex -1.
     */
    override fun nextIndex() = index - startIndex

    override fun previous() = chain[--index]

    override fun previousIndex() = index - startIndex - 1
}
