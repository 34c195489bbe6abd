/*
 * Rebuilds LabeledStringList by reading a string and then a string list, so the writing side must
 * write them in that order.
 */
package com.belretec.messenger.support

import android.os.Parcel
import android.os.Parcelable

class StringListParcelCreator : Parcelable.Creator<LabeledStringList> {
    override fun createFromParcel(parcel: Parcel): LabeledStringList { return LabeledStringList(parcel.readString(), parcel.createStringArrayList()) }
    override fun newArray(size: Int): Array<LabeledStringList?> { return arrayOfNulls(size) }
}
