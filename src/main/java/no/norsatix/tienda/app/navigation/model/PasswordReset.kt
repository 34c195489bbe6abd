/*
 * Holds an optional token and uuid plus an isChange flag as a navigation argument. It is flattened
 * to a Parcel and rebuilt by CREATOR in the same token, uuid, flag order.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class PasswordReset(
    val token: String? = null,
    val uuid: String? = null,
    val isChange: Boolean = false
) : NavigationParam() {
    override fun describeContents() = 0;
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(uuid)
        dest.writeInt(if (isChange) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PasswordReset> {
            override fun createFromParcel(parcel: Parcel): PasswordReset {
                // Both strings can come back null, matching the nullable writes, and isChange is
                // true for any nonzero int.
                return PasswordReset(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PasswordReset?> {
                return arrayOfNulls(size)
            }
        }

    }
}
