/*
 * Exposes one existing Iterator as a Sequence; iterator() returns that same object on each call,
 * so the sequence can be traversed only once.
 */
package com.belretec.messenger.support;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence {
    public final Iterator iterator;

    @Override
    public final Iterator iterator() {
        return this.iterator;
    }

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }
}
