package com.belretec.messenger.support;

import kotlin.jvm.functions.Function0;

public final class FragmentProvider extends ArityLambdaBase implements Function0 {
    public final androidx.fragment.app.o fragment;

    public FragmentProvider(androidx.fragment.app.o fragment) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
