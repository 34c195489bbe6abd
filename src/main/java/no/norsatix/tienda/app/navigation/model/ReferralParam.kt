/*
 * Carries the optional name of the screen a referral was opened from as a navigation parameter.
 * writeToParcel writes that one string, and CREATOR reads it back, including a null.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class ReferralParam(
    val fromScreen: String? = null,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fromScreen)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReferralParam> {
            override fun createFromParcel(parcel: Parcel): ReferralParam = ReferralParam(parcel.readString())

            override fun newArray(size: Int): Array<ReferralParam?> = arrayOfNulls(size)
        }
    }
}
