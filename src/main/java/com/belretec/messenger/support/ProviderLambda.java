/*
 * Zero-argument function that returns the Holder it was built with; mode does not change the
 * result.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ProviderLambda extends Lambda implements Function0 {
    public final Holder param;
    public final int mode;

    public ProviderLambda(Holder holder, int mode) {
        // Declares an arity of zero, matching Function0.
        super(0);
        this.mode = mode;
        this.param = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.param;
            default:
                return this.param;
        }
    }
}
