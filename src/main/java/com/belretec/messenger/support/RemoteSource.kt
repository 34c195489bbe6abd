/*
 * Describes an image source given by a URL, parcelled as that single string and recreated through
 * CREATOR.
 */
package com.belretec.messenger.support

import android.os.Parcel
import android.os.Parcelable

data class Remote(val url: String) : ImageLoadSource(), Parcelable {

    override fun toString(): String {
        return "Remote(url=$url)"
    }

    override fun describeContents(): Int = 0

    /**
     * Writes only url, so the creator has to read back exactly one string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Remote> = RemoteCreator()
    }
}
