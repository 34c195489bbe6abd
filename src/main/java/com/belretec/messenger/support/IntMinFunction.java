/*
 * A Kotlin function reference to the two-int Math.min that can be used as a Function2, with
 * MIN_INSTANCE as a shared ready instance.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.FunctionReferenceImpl;

import kotlin.jvm.functions.Function2;

public final class IntMinFunction extends FunctionReferenceImpl implements Function2 {
    public static final IntMinFunction MIN_INSTANCE = new IntMinFunction(2, Math.class, "min", "min(II)I", 1);

    public IntMinFunction(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments must be Numbers and are truncated to int first, so 3.9 and 5L yield 3.
        return Math.min(((Number) obj).intValue(), ((Number) obj2).intValue());
    }
}
