package com.belretec.messenger.support;

public abstract class EmptyArrays {
    public static final int[] emptyIntArray;

    static {
        new ArrayCache(0);
        // Zero-length, so one shared instance can be handed out freely.
        emptyIntArray = new int[0];
    }
}
