/*
 * Undoes a per-view registration when the Owner's shared count drops to zero. Each dispose
 * decrements that count, and the last one clears the view's entries through ViewHelper and
 * ViewStore and removes the owner's attach-state listener.
 */
package com.belretec.messenger.support;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewDisposable implements Disposable {

    public final Owner owner;
    public final View view;

    public ViewDisposable(Owner owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void dispose() {
        Owner owner = this.owner;
        if (--owner.count == 0) {
            WeakHashMap map = ViewStore.STORE;
            ViewHelper.clear(view, null);
            ViewStore.put(view, null);
            view.removeOnAttachStateChangeListener(owner.listener);
        }
    }
}
