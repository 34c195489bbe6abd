/*
 * Iterates both ways over a trie of nested arrays, where each leaf holds up to 32 elements picked
 * by the low five bits of index. path stores the array at each level, from the root at path[0]
 * down to the current leaf at path[depth - 1]. After each step, moveToLeaf refills only the levels
 * whose slot rolled over. When index reaches size, finished is set and path is left pointing at
 * the last element's leaf.
 */
package com.belretec.messenger.support

internal class TrieIterator<out E>(root: Array<Any?>, index: Int, size: Int, internal var depth: Int) : IteratorBase(index, size) {

    internal var path = arrayOfNulls<Any?>(depth)
    internal var finished: Boolean = index == size

    init {
        path[0] = root
        // An iterator created at the end (index == size) fills its path for index - 1, so the
        // first previous() can read that element directly.
        fillPath(index - if (finished) 1 else 0, 1)
    }

    fun currentValue(): E {
        // the low five bits select the element inside the leaf
        val indexLocal = index and 0x1f
        @Suppress("UNCHECKED_CAST")
        val correctRoot = path[depth - 1] as Array<E>
        return correctRoot[indexLocal]
    }

    fun fillPath(index: Int, skipLevels: Int) {
        // every trie level consumes five bits of the index
        var currentShift = (depth - skipLevels) * 5
        for (i in skipLevels until depth) {
            @Suppress("UNCHECKED_CAST")
            path[i] = (path[i - 1] as Array<Any?>)[indexAt(index, currentShift)]
            currentShift -= 5
        }
    }

    /**
     * This counts consecutive levels, from the leaf upward, whose slot equals fillingIndex; call
     * that count k. Since skipLevelsLocal + 1 = depth - k, fillPath reloads exactly the last k
     * levels. With k = 1, only path[depth - 1], the leaf, is reloaded.
     */
    fun moveToLeaf(fillingIndex: Int) {
        var currentShift: Int = 0
        while (indexAt(index, currentShift) == fillingIndex) {
            currentShift += 5
        }
        if (currentShift > 0) {
            val skipLevelsLocal = depth - 1 - currentShift / 5
            fillPath(index, skipLevelsLocal + 1)
        }
    }

    override operator fun next(): E {
        if (!hasNext()) throw NoSuchElementException()

        val result = currentValue()

        index += 1
        // Returning here skips moveToLeaf, so path still points at the last element's leaf, which
        // previous() relies on when finished.
        if (index == size) {
            finished = true
            return result
        }

        moveToLeaf(0)

        return result
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()

        index -= 1
        // Coming back from the end, index is now size - 1, and its leaf is already in path.
        if (finished) {
            finished = false
            return currentValue()
        }

        // After stepping back, slot values of 31 mark levels that wrapped from 0, so those levels
        // are reloaded.
        moveToLeaf(31)

        return currentValue()
    }
}
