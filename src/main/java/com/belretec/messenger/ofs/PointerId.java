/*
 * Wraps a long pointer identifier with value equality; the static helpers compare and format raw
 * long values.
 */
package com.belretec.messenger.ofs;

public final class PointerId {
    public final long value;

    public PointerId(long j) {
        this.value = j;
    }

    public static final boolean isSame(long j, long j2) {
        return j == j2;
    }

    public static String describe(long j) {
        return "PointerId(value=" + j + ')';
    }

    public final boolean equals(Object obj) {
        return (obj instanceof PointerId) && this.value == ((PointerId) obj).value;
    }

    public final int hashCode() {
        long j = this.value;
        // Folds the high and low 32 bits together, as Long.hashCode does.
        return (int) (j ^ (j >>> 32));
    }

    public final String toString() {
        return describe(this.value);
    }
}
