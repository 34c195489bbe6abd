/*
 * Forward-only iterator over a Kotlin AbstractList: index starts at 0 and advances by one per next
 * call until it reaches the list's size, and removal is refused.
 */
package com.belretec.messenger.support;
import kotlin.collections.AbstractList;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyListIterator implements Iterator, KMappedMarker {
    public int index;
    public final AbstractList list;

    public ReadOnlyListIterator(AbstractList list) {
        this.list = list;
    }

    @Override
    public final boolean hasNext() {
        // The size is read on every call, so the bound follows the list's current size.
        return index < list.getSize();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: with index 0, next returns get(0) and leaves index at 1.
        int current = index++;
        return list.get(current);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
