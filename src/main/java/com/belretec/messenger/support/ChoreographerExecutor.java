/*
 * Executor that runs each task on the next display frame by posting it to the given Choreographer
 * as a frame callback, ignoring the frame time.
 */
package com.belretec.messenger.support;

import android.view.Choreographer;

import java.util.concurrent.Executor;

public final class ChoreographerExecutor implements Executor {
    public final Choreographer choreographer;

    public ChoreographerExecutor(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        Choreographer.FrameCallback callback = frameTimeNanos -> runnable.run();
        this.choreographer.postFrameCallback(callback);
    }
}
