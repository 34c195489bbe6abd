/*
 * Finds character boundaries in text with a JDK character BreakIterator and returns the segment
 * that starts at or after an offset, or ends at or before it. initialize must run before either
 * lookup so the iterator holds the text.
 */
package com.belretec.messenger.support

import java.text.BreakIterator
import java.util.Locale

class CharacterSegmenter private constructor(locale: Locale) : TextSegmentIteratorBase() {

    lateinit var impl: BreakIterator

    init {
        impl = BreakIterator.getCharacterInstance(locale)
    }

    companion object {
        private var instanceMaybe: CharacterSegmenter? = null

        fun getInstance(locale: Locale): CharacterSegmenter =
            instanceMaybe ?: CharacterSegmenter(locale).also { instanceMaybe = it }
    }

    /**
     * Both lookups check offsets against currentText() but find boundaries in impl, so the same
     * text must reach both here.
     */
    override fun initialize(text: String) {
        super.initialize(text)
        impl.setText(text)
    }

    override fun nextSegment(offset: Int): IntArray? {
        val textLength = currentText().length
        if (textLength <= 0) return null
        if (offset >= textLength) return null

        var start = maxOf(0, offset)

        // Moves forward to a boundary; for "abc" at offset 1, 1 is already one, so following(1) =
        // 2 gives rangeOf(1, 2).
        while (!impl.isBoundary(start)) {
            start = impl.following(start)
            if (start == -1) return null
        }

        val end = impl.following(start)
        if (end == -1) return null

        return rangeOf(start, end)
    }

    override fun previousSegment(offset: Int): IntArray? {
        val textLength = currentText().length
        if (textLength <= 0) return null
        if (offset <= 0) return null

        // Offsets past the end clamp to the length: for "abc" at offset 5, end becomes 3, and
        // preceding(3) = 2 gives rangeOf(2, 3).
        var end = minOf(textLength, offset)

        while (!impl.isBoundary(end)) {
            end = impl.preceding(end)
            if (end == -1) return null
        }

        val previousStart = impl.preceding(end)
        if (previousStart == -1) return null

        return rangeOf(previousStart, end)
    }
}
