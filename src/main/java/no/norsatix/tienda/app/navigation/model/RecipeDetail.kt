/*
 * Carries a recipe id, with an optional title and image url, as a navigation parameter that can
 * travel in a Parcel. writeToParcel writes the three fields in order, and CREATOR reads them back
 * in that same order.
 */
package no.norsatix.tienda.app.navigation.model

import android.os.Parcel
import android.os.Parcelable

data class RecipeDetail(
    val recipeId: Int,
    val title: String? = null,
    val imageUrl: String? = null,
) : NavigationParam() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(recipeId)
        dest.writeString(title)
        dest.writeString(imageUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecipeDetail> {
            // Reads must match the write order: the int first, then title, then image url. A null
            // string that was written comes back as null.
            override fun createFromParcel(parcel: Parcel): RecipeDetail = RecipeDetail(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<RecipeDetail?> = arrayOfNulls(size)
        }
    }
}
