/*
 * Moves between segment boundaries of a text and passes over boundaries that sit next to
 * whitespace. Each step re-syncs the Segmenter to the current position with update, then asks its
 * iterator for the following or preceding boundary, and repeats while the character tested beside
 * that boundary is whitespace. A result of -1 means no boundary qualified.
 */
package com.belretec.messenger.support;

import org.jetbrains.annotations.NotNull;

public final class WhitespaceSkipIterator implements TextIterator {

    public final CharSequence text;

    public final Segmenter segmenter;


    public WhitespaceSkipIterator(@NotNull CharSequence text, @NotNull Segmenter segmenter) {
        this.text = text;
        this.segmenter = segmenter;
    }

    @Override
    public final int nextNonWhitespace(int startPos) {
        Segmenter it;
        do {
            it = this.segmenter;
            it.update(startPos);
            startPos = it.iterator.following(startPos);
            if (startPos == -1) {
                return -1;
            }
            // A boundary at the end of the text has no character after it, so it counts as not
            // found instead of indexing past the end.
            if (startPos == this.text.length()) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(startPos)));
        return startPos;
    }

    @Override
    public final int previousNonWhitespace(int startPos) {
        Segmenter it;
        do {
            it = this.segmenter;
            it.update(startPos);
            startPos = it.iterator.preceding(startPos);
            // Position 0 has no character before it, so reaching it also ends the search.
            if (startPos == -1 || startPos == 0) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(startPos - 1)));
        return startPos;
    }

    @Override
    public final int previousBoundary(int startPos) {
        Segmenter it;
        do {
            it = this.segmenter;
            it.update(startPos);
            startPos = it.iterator.preceding(startPos);
            if (startPos == -1) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(startPos)));
        return startPos;
    }

    @Override
    public final int nextBoundary(int startPos) {
        Segmenter it;
        do {
            it = this.segmenter;
            it.update(startPos);
            startPos = it.iterator.following(startPos);
            if (startPos == -1) {
                return -1;
            }
        } while (Character.isWhitespace(this.text.charAt(startPos - 1)));
        return startPos;
    }
}
