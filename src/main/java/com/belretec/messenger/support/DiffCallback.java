/*
 * Adapts two ItemSource lists and an item callback to DiffUtil.Callback. List sizes come from the
 * constructor, not from the sources. Each comparison fetches the old item at i and the new item at
 * i2, returns early when both are the same reference, and otherwise asks differ.
 */
package com.belretec.messenger.support;
import androidx.recyclerview.widget.DiffUtil;

public final class DiffCallback extends DiffUtil.Callback {
    public final ItemSource oldItems;
    public final ItemSource newItems;
    public final DiffUtil.ItemCallback differ;
    /**
     * DiffUtil only asks for positions below these sizes, so they must not exceed what the sources
     * can return.
     */
    public final int oldSize;
    public final int newSize;

    public DiffCallback(ItemSource oldItems, ItemSource newItems, DiffUtil.ItemCallback differ, int i, int i2) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.differ = differ;
        this.oldSize = i;
        this.newSize = i2;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        Object oldItem = this.oldItems.getItem(i);
        Object newItem = this.newItems.getItem(i2);
        if (oldItem == newItem) {
            return true;
        }
        return this.differ.areContentsTheSame(oldItem, newItem);
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        Object oldItem = this.oldItems.getItem(i);
        Object newItem = this.newItems.getItem(i2);
        if (oldItem == newItem) {
            return true;
        }
        return this.differ.areItemsTheSame(oldItem, newItem);
    }

    @Override
    public final Object getChangePayload(int i, int i2) {
        Object oldItem = this.oldItems.getItem(i);
        Object newItem = this.newItems.getItem(i2);
        if (oldItem == newItem) {
            // Identical references give Boolean.TRUE instead of calling differ, so a non-null
            // payload is returned even though nothing changed.
            return Boolean.TRUE;
        }
        return this.differ.getChangePayload(oldItem, newItem);
    }

    @Override
    public final int getNewListSize() {
        return this.newSize;
    }

    @Override
    public final int getOldListSize() {
        return this.oldSize;
    }
}
