/*
 * Lets a Kotlin Sequence be used by Java for-each loops and other Iterable consumers.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

import kotlin.sequences.Sequence;

// Exposes a sequence as an Iterable.
public final class SequenceIterable implements Iterable, KMappedMarker {
    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        // Each call asks the sequence for a new iterator, so iterating more than once depends on
        // the sequence allowing repeated iteration.
        return sequence.iterator();
    }
}
