/*
 * Holds one shared zero-length int array, created once when the class loads.
 */
package com.belretec.messenger.support;
import androidx.collection.MutableIntList;

public abstract class EmptyArrays {
    public static final int[] emptyIntArray;

    static {
        new MutableIntList(0);
        emptyIntArray = new int[0];
    }
}
