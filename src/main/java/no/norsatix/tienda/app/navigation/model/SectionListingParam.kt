/*
 * Carries a section-listing request as a navigation parameter through a Parcel. writeToParcel
 * writes the four strings in declaration order, and CREATOR reads them back in that order.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * type, collectionId and sectionId are the three path parts of the section-listing request
 * (purpose, collection and section).
 */
data class SectionListingParam(
    val screenName: String? = null,
    val type: String,
    val sectionId: String,
    val collectionId: String,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(screenName)
        dest.writeString(type)
        dest.writeString(sectionId)
        dest.writeString(collectionId)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SectionListingParam> {
            // Only screenName may come back null. The other three are required, so a parcel
            // holding null for any of them throws a NullPointerException at its !!.
            override fun createFromParcel(parcel: Parcel): SectionListingParam = SectionListingParam(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<SectionListingParam?> = arrayOfNulls(size)
        }
    }
}
