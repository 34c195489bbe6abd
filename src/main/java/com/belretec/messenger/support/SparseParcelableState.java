/*
 * Saved view state that carries a SparseArray of Parcelables after the superclass state. The array
 * is written as an entry count, then the keys as an int array, then the values as a Parcelable
 * array at matching indices.
 */
package com.belretec.messenger.support;
import androidx.customview.view.AbsSavedState;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseParcelableState extends AbsSavedState {
    public static final Parcelable.Creator<SparseParcelableState> CREATOR = new StateCreator(6);
    public SparseArray<Parcelable> values;

    public SparseParcelableState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // The count is read first so the key array can be sized before readIntArray fills it. Keys
        // and values are then re-paired by index.
        int readInt = parcel.readInt();
        int[] keys = new int[readInt];
        parcel.readIntArray(keys);
        Parcelable[] parcelables = parcel.readParcelableArray(classLoader);
        this.values = new SparseArray<>(readInt);
        for (int index = 0; index < readInt; index++) {
            this.values.append(keys[index], parcelables[index]);
        }
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        SparseArray<Parcelable> sparseArray = this.values;
        // A null map writes size 0 and two empty arrays, which reads back as an empty SparseArray
        // rather than null.
        int size = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size);
        int[] keys = new int[size];
        Parcelable[] parcelables = new Parcelable[size];
        for (int index = 0; index < size; index++) {
            keys[index] = this.values.keyAt(index);
            parcelables[index] = this.values.valueAt(index);
        }
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(parcelables, flags);
    }

    public SparseParcelableState(Parcelable parcelable) {
        // Leaves values null until the owner assigns it.
        super(parcelable);
    }
}
