/*
 * Carries which shopping list to open, its title and its mode as a navigation parameter through a
 * Parcel, written and read in the same field order.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable
import no.norsatix.tienda.data.repository.shoplist.ListMode

/**
 * A null listId stands for a list that does not exist yet.
 */
data class ShopListParam(
    val listId: Int? = null,
    val listTitle: String? = null,
    val listMode: ListMode = ListMode.PRODUCT,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags what it writes, so a null listId survives the round trip, which a plain
        // writeInt could not do.
        dest.writeValue(listId)
        dest.writeString(listTitle)
        // The mode travels as its enum name, and valueOf turns it back on read. A name no ListMode
        // entry has would throw there.
        dest.writeString(listMode.name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShopListParam> {
            override fun createFromParcel(parcel: Parcel): ShopListParam = ShopListParam(
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString(),
                ListMode.valueOf(parcel.readString()!!)
            )

            override fun newArray(size: Int): Array<ShopListParam?> = arrayOfNulls(size)
        }
    }
}
