/*
 * Parcelable holder of seven strings; writeToParcel writes them as numbered fields inside an
 * object header, and CREATOR supplies the instance that rebuilds them from a Parcel.
 */
package com.belretec.messenger.support;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

public final class StringParcelable extends SafeParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<StringParcelable> CREATOR = new StringParcelableCreator();
    public String subtitle;
    public String code;
    public String label;
    public String description;
    public String hint;
    public String footer;
    public String title;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is passed to finishObjectHeader only after the last field is
        // written, so every field falls inside the header.
        int headerPosition = SharedHelpers.beginObjectHeader(parcel, 20293);
        // Ids 2 to 8 follow constructor order, not declaration order, so subtitle, declared first,
        // is written as id 3.
        SharedHelpers.writeString(parcel, 2, this.title);
        SharedHelpers.writeString(parcel, 3, this.subtitle);
        SharedHelpers.writeString(parcel, 4, this.code);
        SharedHelpers.writeString(parcel, 5, this.label);
        SharedHelpers.writeString(parcel, 6, this.description);
        SharedHelpers.writeString(parcel, 7, this.hint);
        SharedHelpers.writeString(parcel, 8, this.footer);
        SharedHelpers.finishObjectHeader(parcel, headerPosition);
    }

    public StringParcelable(@RecentlyNonNull String title, @RecentlyNonNull String subtitle, @RecentlyNonNull String code, @RecentlyNonNull String label, @RecentlyNonNull String description, @RecentlyNonNull String hint, @RecentlyNonNull String footer) {
        this.title = title;
        this.subtitle = subtitle;
        this.code = code;
        this.label = label;
        this.description = description;
        this.hint = hint;
        this.footer = footer;
    }

    /**
     * Every field stays null until assigned.
     */
    public StringParcelable() {
    }
}
