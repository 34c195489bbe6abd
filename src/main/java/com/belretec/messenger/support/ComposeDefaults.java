/*
 * Exposes one shared SharedDefaults instance, created when the class loads.
 */
package com.belretec.messenger.support;

public abstract class ComposeDefaults {
    public static final SharedDefaults defaultInstance = new SharedDefaults();
}
