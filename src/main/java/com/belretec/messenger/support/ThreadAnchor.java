package com.belretec.messenger.support;

public final class ThreadAnchor {
    public static final ThreadAnchor SENTINEL = new ThreadAnchor(0);
    public volatile ThreadAnchor next;
    public volatile Thread thread;

    public ThreadAnchor() {
        Registry.HELPER.putThread(this, Thread.currentThread());
    }

    // Creates an anchor without registering the current thread.
    public ThreadAnchor(int unused) {}
}
