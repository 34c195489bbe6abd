/*
 * Adapter observer whose behaviour is picked by type. Type 0 forwards change, insert, move and
 * remove events from a NestedAdapter to its controller's host, shifting positions by that
 * adapter's offset. Type 1 reacts to the first insert by notifying an ObservedAdapter and then
 * unregistering itself. Type 2 turns events into ops queued on a RecyclerView's UpdateOpQueue and
 * schedules a layout when the queue goes from empty to one entry. The insert callback also treats
 * any type other than 0 and 1 as a RecyclerView, while the other callbacks ignore unknown types,
 * apart from the payload variant's super call.
 */
package com.belretec.messenger.support;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class AdapterUpdateObserver extends AdapterObserverBase {
    /**
     * Selects the branch in every callback, and target must match it: NestedAdapter for 0,
     * ObservedAdapter for 1, RecyclerView for 2, or the casts fail.
     */
    public final int type;
    public final Object target;

    public AdapterUpdateObserver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public void onChanged() {
        switch (this.type) {
            case 0:
                ((NestedAdapter) this.target).controller.onRestorationPolicyChanged();
                return;
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                if (recyclerView.i != null) {
                    ItemAdapter adapter = recyclerView.o0;
                    if (adapter != null) {
                        int ordinal = adapter.restorationPolicy.ordinal();
                        // ordinal 1 lays out only when items exist, ordinal 2 never does
                        if (ordinal != 1 ? ordinal != 2 : adapter.itemCount() > 0) {
                            // Any ordinal other than 1 and 2, such as 0, requests layout every
                            // time.
                            recyclerView.requestLayout();
                        }
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemRangeChanged(int i, int i2) {
        switch (this.type) {
            case 0:
                NestedAdapter nested = (NestedAdapter) this.target;
                AdapterController controller = nested.controller;
                // offsetOf gives where this nested adapter starts in the combined list; with
                // offset 5, a local change at 2 is reported to the host at 7.
                int offset = controller.offsetOf(nested);
                // Null payload marks a plain change; the payload variant below passes its object
                // through instead.
                controller.host.notifyRangeChanged(i + offset, i2, null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemRangeChangedWithPayload(int i, int i2, Object obj) {
        switch (this.type) {
            case 0:
                NestedAdapter nested = (NestedAdapter) this.target;
                AdapterController controller = nested.controller;
                int offset = controller.offsetOf(nested);
                controller.host.notifyRangeChanged(i + offset, i2, obj);
                return;
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.i(null);
                UpdateOpQueue queue = recyclerView.v;
                // A count below 1 queues nothing; getClass here only dereferences the queue.
                if (i2 < 1) {
                    queue.getClass();
                    return;
                }
                ArrayList pending = (ArrayList) queue.pendingOps;
                // Queue op codes used in this class are 1 for insert, 2 for remove, 4 for change
                // and 8 for move, and each op's code is also OR-ed into opTypes.
                pending.add(queue.obtainOp(obj, 4, i, i2));
                queue.opTypes |= 4;
                // Only the op that makes the queue non-empty schedules layout; later ops wait for
                // that same pass.
                if (pending.size() == 1) {
                    scheduleRowLayout();
                    return;
                }
                return;
            default:
                // Types other than 0 and 2 fall back to the base class handling for payload
                // changes.
                super.onItemRangeChangedWithPayload(i, i2, obj);
                return;
        }
    }

    @Override
    public final void onItemRangeInserted(int i, int i2) {
        switch (this.type) {
            case 0:
                NestedAdapter nested = (NestedAdapter) this.target;
                // The count is raised before the check below, so inserting 3 into an empty adapter
                // gives 3 and, under PREVENT_WHEN_EMPTY, makes the controller re-evaluate
                // restoration.
                nested.cachedItemCount += i2;
                AdapterController controller = nested.controller;
                int offset = controller.offsetOf(nested);
                controller.host.notifyRangeInserted(i + offset, i2);
                if (nested.cachedItemCount > 0 && nested.adapter.restorationPolicy == RestorationPolicy.PREVENT_WHEN_EMPTY) {
                    nested.controller.onRestorationPolicyChanged();
                    return;
                }
                return;
            case 1:
                ObservedAdapter observed = (ObservedAdapter) this.target;
                // Type 1 acts once: after notifying, it unregisters itself from the observable.
                ObservedAdapter.onItemsInserted(observed);
                observed.observable.unregisterObserver(this);
                return;
            default:
                // Reached by type 2 and by every other type besides 0 and 1, all of which must
                // target a RecyclerView.
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.i(null);
                UpdateOpQueue queue = recyclerView.v;
                if (i2 < 1) {
                    queue.getClass();
                } else {
                    ArrayList pending = (ArrayList) queue.pendingOps;
                    pending.add(queue.obtainOp(null, 1, i, i2));
                    queue.opTypes |= 1;
                    if (pending.size() == 1) {
                        scheduleRowLayout();
                    }
                }
                return;
        }
    }

    @Override
    public void onItemRangeMoved(int i, int i2) {
        switch (this.type) {
            case 0:
                NestedAdapter nested = (NestedAdapter) this.target;
                AdapterController controller = nested.controller;
                int offset = controller.offsetOf(nested);
                // From and to are shifted by the same offset; with offset 4, a move from 1 to 3
                // becomes 5 to 7.
                controller.host.notifyMoved(i + offset, i2 + offset);
                return;
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.i(null);
                UpdateOpQueue queue = recyclerView.v;
                queue.getClass();
                // Moving an item onto its own position queues nothing.
                if (i != i2) {
                    ArrayList pending = (ArrayList) queue.pendingOps;
                    // For moves the last argument is the destination position, not an item count.
                    pending.add(queue.obtainOp(null, 8, i, i2));
                    queue.opTypes |= 8;
                    if (pending.size() == 1) {
                        scheduleRowLayout();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onItemRangeRemoved(int i, int i2) {
        switch (this.type) {
            case 0:
                NestedAdapter nested = (NestedAdapter) this.target;
                // The count drops before the check, so removing the last item gives 0 and, under
                // PREVENT_WHEN_EMPTY, triggers re-evaluation of restoration.
                nested.cachedItemCount -= i2;
                AdapterController controller = nested.controller;
                int offset = controller.offsetOf(nested);
                controller.host.notifyRangeRemoved(i + offset, i2);
                if (nested.cachedItemCount < 1 && nested.adapter.restorationPolicy == RestorationPolicy.PREVENT_WHEN_EMPTY) {
                    nested.controller.onRestorationPolicyChanged();
                    return;
                }
                return;
            case 2:
                RecyclerView recyclerView = (RecyclerView) this.target;
                recyclerView.i(null);
                UpdateOpQueue queue = recyclerView.v;
                if (i2 < 1) {
                    queue.getClass();
                    return;
                }
                ArrayList pending = (ArrayList) queue.pendingOps;
                pending.add(queue.obtainOp(null, 2, i, i2));
                queue.opTypes |= 2;
                if (pending.size() == 1) {
                    scheduleRowLayout();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Runs when the pending queue gains its first op. If both v0 and u0 are set, it posts k0 for
     * the next animation frame. Otherwise it sets C0 and requests a full layout.
     */
    public void scheduleRowLayout() {
        int[] ignored = RecyclerView.y1;
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (recyclerView.v0 && recyclerView.u0) {
            WeakHashMap views = ViewTags.tags;
            recyclerView.postOnAnimation(recyclerView.k0);
            return;
        }
        recyclerView.C0 = true;
        recyclerView.requestLayout();
    }
}
