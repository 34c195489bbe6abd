/*
 * Holds DEFAULT_FLAGS, 0, and builds a companion with null on class load.
 */
package com.belretec.messenger.support;

public abstract class ProcessConstants {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        new ProcessConstantsCompanion(null);
    }
}
