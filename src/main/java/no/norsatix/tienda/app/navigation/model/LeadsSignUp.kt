/*
 * Carries optional sign-up details as a navigation parameter that can be written to a Parcel and
 * rebuilt from it.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class LeadsSignUp(
    val firstName: String? = null,
    val email: String? = null,
    val zipCode: String? = null,
    val signupCode: String? = null
) : NavigationParam(), Parcelable {

    /**
     * Order here must match the reads in createFromParcel, since Parcel values carry no names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(email)
        dest.writeString(zipCode)
        dest.writeString(signupCode)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LeadsSignUp> {
        /**
         * Each of the four strings may be null, matching the nullable fields, so no null check is
         * applied.
         */
        override fun createFromParcel(source: Parcel): LeadsSignUp = LeadsSignUp(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun newArray(size: Int): Array<LeadsSignUp?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeadsSignUp> = Creator()
    }
}
