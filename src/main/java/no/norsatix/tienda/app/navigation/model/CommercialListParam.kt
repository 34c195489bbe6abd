/*
 * Carries a commercial list id as a navigation argument, parcelled as a single int.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class CommercialListParam(
    val commercialListId: Int,
) : NavigationParam() {

    /**
     * Writes only the id, which createFromParcel reads back first, so any field added here needs a
     * read there in the same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(commercialListId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommercialListParam> {
            override fun createFromParcel(parcel: Parcel): CommercialListParam =
                CommercialListParam(parcel.readInt())

            override fun newArray(size: Int): Array<CommercialListParam?> = arrayOfNulls(size)
        }
    }
}
