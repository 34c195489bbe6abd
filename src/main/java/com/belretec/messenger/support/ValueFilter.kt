/*
 * Declares a sealed filter that converts an mN1 value and tests a Qj1 descriptor.
 */
package com.belretec.messenger.support

public sealed class ValueFilter {
    public abstract fun convert(value: mN1?): Any?

    public abstract fun matches(descriptor: Qj1?): Boolean
}
