/*
 * Base type for parcelable screen arguments, plus the parcel creator for NoArgs.
 */
package com.belretec.messenger.support

import android.os.Parcel
import android.os.Parcelable

/** Arguments a chat screen is opened with. */
abstract class NavArgs : Parcelable

class NoArgsCreator : Parcelable.Creator<NoArgs> {
    override fun createFromParcel(source: Parcel): NoArgs {
        // Consumes one int from the parcel; its value is ignored.
        source.readInt()
        return NoArgs.EMPTY
    }

    override fun newArray(size: Int): Array<NoArgs?> = arrayOfNulls(size)
}
