/*
 * Supplies a shared INSTANCE, built with arity 2, of a two-argument Kotlin function that ignores
 * both arguments and always returns Boolean.FALSE.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

public final class FalseComparator extends Lambda implements Function2 {
    public static final FalseComparator INSTANCE = new FalseComparator(2);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return Boolean.FALSE;
    }

    public FalseComparator(int arity) {
        super(arity);
    }
}
