/*
 * Shows a window of length elements, starting at offset, inside another ImmutableList without
 * copying. get and subList check indexes against length, then shift them by offset into the
 * delegate.
 */
package com.belretec.messenger.support;

import java.util.Iterator;
import java.util.ListIterator;

public final class SubImmutableList extends ImmutableList {

    public final ImmutableList delegate;

    public final transient int offset;

    public final transient int length;

    public SubImmutableList(ImmutableList delegate, int offset, int length) {
        super(0);
        this.delegate = delegate;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] c() {
        // Returns the delegate's array as is; this view is marked out within it only by m() and
        // j().
        return this.delegate.c();
    }

    @Override
    public final Object get(int index) {
        int length = this.length;
        // Rejects any index outside 0 to length - 1 before shifting it. For example, with offset 5
        // and length 3, index 2 reads delegate index 7, and index 3 is refused.
        IndexChecks.checkElementIndex(index, length);
        return this.delegate.get(index + this.offset);
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int j() {
        // The delegate's m() plus offset plus length, for example 2 + 3 + 4 = 9. This is also this
        // view's m() plus its length.
        return this.delegate.m() + this.offset + this.length;
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int m() {
        return this.delegate.m() + this.offset;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        int length = this.length;
        // Both ends are checked against this view's length before the shift, so the result cannot
        // extend past this window.
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, length);
        int offset = this.offset;
        // Offsets add up: subList(1, 3) on a view at offset 5 asks the delegate for 6 to 8
        // directly, without wrapping this view.
        return this.delegate.subList(fromIndex + offset, toIndex + offset);
    }
}
