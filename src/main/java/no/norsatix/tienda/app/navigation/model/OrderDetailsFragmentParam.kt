/*
 * Carries the arguments for an order details screen through navigation as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the six fields in exactly the same order,
 * because a Parcel is read back in sequence with no field names.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class OrderDetailsFragmentParam(
    val isFullScreen: Boolean = false,
    val isOrderCancelable: Boolean = true,
    val canBeOrderedAgain: Boolean = false,
    val itemsCount: Int,
    val orderId: String,
    val deliveryImageUrl: String? = null,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0 and read back with != 0, so each flag comes back with the
        // value it was written with.
        dest.writeInt(if (isFullScreen) 1 else 0)
        dest.writeInt(if (isOrderCancelable) 1 else 0)
        dest.writeInt(if (canBeOrderedAgain) 1 else 0)
        dest.writeInt(itemsCount)
        dest.writeString(orderId)
        dest.writeString(deliveryImageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderDetailsFragmentParam> {

            override fun createFromParcel(parcel: Parcel): OrderDetailsFragmentParam {
                // orderId is read with !! because the writer always stores a non-null String,
                // while deliveryImageUrl can come back as null.
                return OrderDetailsFragmentParam(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<OrderDetailsFragmentParam?> {
                return arrayOfNulls(size)
            }

        }

    }

}
