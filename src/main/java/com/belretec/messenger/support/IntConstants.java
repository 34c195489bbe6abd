/*
 * Holds three int constants, set to 1, 2 and 3 in a static block, plus an equality check.
 */
package com.belretec.messenger.support;

public abstract class IntConstants {
    public static final IntConstantsCompanion Companion = new IntConstantsCompanion(null);
    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;

    static {
        FIRST = 1;
        SECOND = 2;
        THIRD = 3;
    }

    /**
     * Plain int comparison; for example, isSame(2, 2) is true and isSame(1, 3) is false.
     */
    public static final boolean isSame(int left, int right) {
        return left == right;
    }
}
