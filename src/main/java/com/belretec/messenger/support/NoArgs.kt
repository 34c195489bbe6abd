/*
 * Parcelable navigation arguments with no fields: a shared EMPTY instance, a creator, and a parcel
 * form of one fixed int.
 */
package com.belretec.messenger.support

import android.os.Parcel
import android.os.Parcelable

class NoArgs : NavArgs() {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        val EMPTY = NoArgs()
        @JvmField
        val CREATOR: Parcelable.Creator<NoArgs> = NoArgsCreator()
    }
}
