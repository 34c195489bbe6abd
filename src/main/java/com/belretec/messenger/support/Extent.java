/*
 * Immutable start and length pair; combine returns a Span2 at the end offset, so start 4 with
 * length 3 gives Span2(7), and empty uses 0.
 */
package com.belretec.messenger.support;

public abstract class Extent {
    public final int start;
    public final int length;

    public Extent(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public static Span2 combine(Extent extent) {
        int start = extent.start + extent.length;
        return new Span2(start);
    }

    public static Span2 empty() {
        return new Span2(0);
    }
}
