/*
 * Lets one class serve as four no-argument callbacks on an InteropViewHolder. Each instance keeps
 * its holder and a fixed dispatchId, and invoke applies the chosen action to the holder's
 * hostedView. The save case returns the filled SparseArray, and the other cases return Unit after
 * running one of the holder's blocks.
 */
package com.belretec.messenger.support;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewHolderCallback extends ArityLambdaBase implements Function0 {

    public final int dispatchId;

    public final InteropViewHolder owner;

    public ViewHolderCallback(InteropViewHolder holder, int dispatchId) {
        super(0);
        this.dispatchId = dispatchId;
        this.owner = holder;
    }

    // 0 saves the view state, 1 releases, 2 resets, anything else updates the hosted view.
    @Override
    public final Object invoke() {
        switch (this.dispatchId) {
            case 0:
                // A new SparseArray is made on every call and filled by saveHierarchyState, which
                // stores state only for views in the hierarchy that have ids.
                SparseArray<Parcelable> sparseArray = new SparseArray<>();
                this.owner.hostedView.saveHierarchyState(sparseArray);
                return sparseArray;
            case 1:
                InteropViewHolder holder = this.owner;
                View view = holder.hostedView;
                // The release block gets the view before onReleased runs on the holder, so the
                // block still sees the holder in its pre-release state.
                holder.getReleaseBlock().invoke(view);
                InteropViewHolder.onReleased(holder);
                return Unit.INSTANCE;
            case 2:
                InteropViewHolder resetHolder = this.owner;
                View resetView = resetHolder.hostedView;
                resetHolder.getResetBlock().invoke(resetView);
                return Unit.INSTANCE;
            default:
                InteropViewHolder updateHolder = this.owner;
                View updateView = updateHolder.hostedView;
                // Any id other than 0, 1 or 2 lands here, so an unexpected id runs the update
                // block instead of failing.
                updateHolder.getUpdateBlock().invoke(updateView);
                return Unit.INSTANCE;
        }
    }
}
