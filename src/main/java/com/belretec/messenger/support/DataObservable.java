/*
 * Broadcasts RecyclerView adapter change events to every AdapterDataObserver held in the list
 * inherited from android.database.Observable. Each notify method walks that list from last to
 * first and passes its arguments on unchanged to the matching observer callback.
 */
package com.belretec.messenger.support;

import android.database.Observable;
import androidx.recyclerview.widget.RecyclerView;

public final class DataObservable extends Observable<RecyclerView.AdapterDataObserver> {

    public final boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public final void notifyItemRangeInserted(int start, int itemCount) {
        // Walking backwards means an observer that unregisters itself during its callback only
        // shifts entries already visited, so no other observer is skipped.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeInserted(start, itemCount);
        }
    }

    public final void notifyItemRangeChanged(int start, int itemCount, Object payload) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeChanged(start, itemCount, payload);
        }
    }

    public final void notifyItemRangeRemoved(int start, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onItemRangeRemoved(start, itemCount);
        }
    }

    public final void notifyItemMoved(int fromPosition, int toPosition) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            // A move always reports a single item, so the length passed on is fixed at 1; moving 3
            // to 7 sends onItemRangeMoved(3, 7, 1).
            mObservers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    public final void notifyChanged() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onChanged();
        }
    }
}
