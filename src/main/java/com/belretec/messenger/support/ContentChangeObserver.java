/*
 * Adapts ContentObserver change notifications to five kinds of target chosen by kind. Kind 0
 * requeries a held cursor, 1 posts Unit to an UpdateCallback, 2 clears a cached value and notifies
 * observers, 3 raises an atomic flag, and 4 runs a callback and then a listener set. The target is
 * cast to the kind's type only when a notification arrives.
 */
package com.belretec.messenger.support;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.Iterator;

import kotlin.Unit;

public final class ContentChangeObserver extends ContentObserver {
    public final int kind;
    public final Object target;

    /**
     * Passes a null Handler to ContentObserver, so notifications are not posted through a Handler.
     * Kinds 0 and 1 have their own constructors that supply one.
     */
    public ContentChangeObserver(Object target, int kind) {
        super(null);
        this.kind = kind;
        this.target = target;
    }

    public ContentChangeObserver(UpdateCallback updateCallback, Handler handler) {
        super(handler);
        this.kind = 1;
        this.target = updateCallback;
    }

    /**
     * Clears pending and runs callback while holding lock, then runs each listener while
     * synchronized on the holder itself, so the callback finishes before any listener starts.
     * selfChange is not used.
     */
    private final void notifyListeners(boolean selfChange) {
        ListenerHolder listenerHolder = (ListenerHolder) this.target;
        synchronized (listenerHolder.lock) {
            listenerHolder.pending = null;
            listenerHolder.callback.run();
        }
        synchronized (listenerHolder) {
            Iterator it = listenerHolder.listeners.iterator();
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
        }
    }

    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        // Only kind 0 asks to receive notifications caused by its own changes.
        switch (this.kind) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        switch (this.kind) {
            case 0:
                CursorHolder cursorHolder = (CursorHolder) this.target;
                // Requeries only when auto-requery is on and the cursor is open. dataValid records
                // whether the requery succeeded.
                if (cursorHolder.autoRequery) {
                    Cursor cursor = cursorHolder.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        cursorHolder.dataValid = cursorHolder.cursor.requery();
                    }
                    return;
                }
                return;
            case 1:
            default:
                // For kind 1 the one-argument form does nothing here; its work is in the Uri
                // overload.
                super.onChange(selfChange);
                return;
            case 2:
                ObserverOwner observerOwner = (ObserverOwner) this.target;
                synchronized (observerOwner.lock) {
                    observerOwner.cachedValue = null;
                }
                ObserverOwner.notifyObservers((ObserverOwner) this.target);
                return;
            case 3:
                ((AtomicFlagHolder) this.target).changed.set(true);
                return;
            case 4:
                notifyListeners(selfChange);
                return;
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange, Uri uri) {
        switch (this.kind) {
            case 1:
                ((UpdateCallback) this.target).post(Unit.INSTANCE);
                return;
            default:
                // Other kinds fall back to ContentObserver, which forwards to the one-argument
                // onChange above.
                super.onChange(selfChange, uri);
                return;
        }
    }

    public ContentChangeObserver(CursorHolder cursorHolder) {
        super(new Handler());
        this.kind = 0;
        this.target = cursorHolder;
    }
}
