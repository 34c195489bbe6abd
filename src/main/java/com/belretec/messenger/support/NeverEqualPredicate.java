/*
 * A two-argument Kotlin lambda that returns false for every pair, shared through a single
 * instance.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

public final class NeverEqualPredicate extends Lambda implements Function2 {
    public static final NeverEqualPredicate INSTANCE = new NeverEqualPredicate(2);

    @Override
    public final Object invoke(Object first, Object second) {
        return Boolean.FALSE;
    }

    /**
     * The arity value 2 goes to Lambda and matches the two parameters of Function2.
     */
    public NeverEqualPredicate(int arity) {
        super(arity);
    }
}
