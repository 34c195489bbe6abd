package com.belretec.messenger.support;

public final class GlobalLifecycle extends ObservableLifecycle {
    public static final GlobalLifecycle INSTANCE = new GlobalLifecycle();
    public static final GlobalLifecycleOwner observer = new GlobalLifecycleOwner();

    @Override
    public final void addObserver(LifecycleListener listener) {
        // The lifecycle is always RESUMED, so an observer receives create, start and resume
        // immediately. Other listener types throw IllegalArgumentException.
        if (listener instanceof LifecycleObserver) {
            LifecycleObserver lifecycleObserver = (LifecycleObserver) listener;
            GlobalLifecycleOwner owner = observer;
            lifecycleObserver.onCreate(owner);
            lifecycleObserver.onStart(owner);
            lifecycleObserver.onResume(owner);
            return;
        }
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(listener);
        stringBuilder.append(" must implement androidx.lifecycle.DefaultLifecycleObserver.");
        throw new IllegalArgumentException(stringBuilder.toString().toString());
    }

    @Override
    public final LifecycleState getCurrentState() {
        return LifecycleState.RESUMED;
    }

    /**
     * Observers are never retained, so there is nothing to remove.
     */
    @Override
    public final void removeObserver(LifecycleListener listener) {
    }

    @Override
    public final String toString() {
        return "coil.request.GlobalLifecycle";
    }
}
