/*
 * Wraps a fragment in a no-argument Kotlin function that returns that same fragment on each
 * invoke; super(0) records the arity.
 */
package com.belretec.messenger.support;
import kotlin.jvm.internal.Lambda;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

public final class FragmentProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return this.fragment;
    }
}
