/*
 * A singleton Lifecycle that reports RESUMED at all times: any DefaultLifecycleObserver added is
 * driven at once through onCreate, onStart and onResume and is not stored, so removeObserver has
 * nothing to undo. Observers of any other kind are rejected with IllegalArgumentException.
 */
package com.belretec.messenger.support;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle INSTANCE = new GlobalLifecycle();
    /**
     * Owner passed to every observer callback; its getLifecycle returns this singleton.
     */
    public static final LifecycleOwner observer = () -> INSTANCE;

    @Override
    public final void addObserver(LifecycleObserver listener) {
        if (listener instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver lifecycleObserver = (DefaultLifecycleObserver) listener;
            LifecycleOwner owner = observer;
            lifecycleObserver.onCreate(owner);
            lifecycleObserver.onStart(owner);
            lifecycleObserver.onResume(owner);
            return;
        }
        // The message names the rejected listener followed by the interface it must implement.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(listener);
        stringBuilder.append(" must implement androidx.lifecycle.DefaultLifecycleObserver.");
        throw new IllegalArgumentException(stringBuilder.toString().toString());
    }

    @Override
    public final Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    @Override
    public final void removeObserver(LifecycleObserver listener) {
    }

    @Override
    public final String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
